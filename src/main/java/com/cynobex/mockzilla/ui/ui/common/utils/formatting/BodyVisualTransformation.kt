package com.cynobex.mockzilla.ui.ui.common.utils.formatting

import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import com.cynobex.mockzilla.ui.ui.common.components.editor.EditorMode

/** Syntax colouring of response bodies in the editor. */
object BodyVisualTransformation {
    /** Bodies longer than this are shown plain, without colouring or auto-indent. */
    const val MAX_HIGHLIGHTED_LENGTH = 20_000

    private val jsonToken = Regex(""""(?:[^"\\]|\\.)*"(\s*:)?|-?\d+(?:\.\d+)?(?:[eE][+-]?\d+)?|\btrue\b|\bfalse\b|\bnull\b""")

    fun isBodyTooLarge(body: String) = body.length > MAX_HIGHLIGHTED_LENGTH

    /** Colours keys, strings, numbers and literals for [EditorMode.Json]; null for plain text. */
    @Composable
    fun buildEditorOutputTransformation(mode: EditorMode): OutputTransformation? {
        if (mode != EditorMode.Json) return null
        val scheme = MaterialTheme.colorScheme
        return remember(scheme) { jsonColouring(key = scheme.primary, string = scheme.tertiary, literal = scheme.secondary) }
    }

    private fun jsonColouring(key: Color, string: Color, literal: Color) = OutputTransformation {
        jsonToken.findAll(asCharSequence()).forEach { match ->
            val colour = when {
                match.groups[1] != null -> key
                match.value.startsWith('"') -> string
                else -> literal
            }
            addStyle(SpanStyle(color = colour), match.range.first, match.range.last + 1)
        }
    }
}
