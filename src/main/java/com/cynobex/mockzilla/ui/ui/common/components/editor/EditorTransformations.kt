package com.cynobex.mockzilla.ui.ui.common.components.editor

import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.ui.text.TextRange

/** What an editor holds: JSON gets colouring, indenting and Tab; plain text none of them. */
enum class EditorMode { Json, PlainText }

/** Applies [first], then [second]. */
class CompositeOutputTransformation(
    private val first: OutputTransformation,
    private val second: OutputTransformation,
) : OutputTransformation {
    override fun TextFieldBuffer.transformOutput() {
        with(first) { transformOutput() }
        with(second) { transformOutput() }
    }
}

/**
 * A new line starts with the previous line's indent, two spaces more after `{` or `[`.
 */
class JsonAutoIndentTransformation : InputTransformation {
    override fun TextFieldBuffer.transformInput() {
        if (changes.changeCount != 1) return
        val range = changes.getRange(0)
        val text = asCharSequence()
        if (range.length != 1 || text[range.min] != '\n') return
        val lineStart = text.lastIndexOf('\n', range.min - 1) + 1
        val indent = text.substring(lineStart, range.min).takeWhile { it == ' ' } +
            if (range.min > 0 && text[range.min - 1] in "{[") "  " else ""
        if (indent.isEmpty()) return
        replace(range.max, range.max, indent)
        selection = TextRange(range.max + indent.length)
    }
}
