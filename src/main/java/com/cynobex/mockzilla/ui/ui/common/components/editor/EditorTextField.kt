/*
 * Renders a monospace text editor as a bordered column: a text field with a line-number gutter, a
 * scrollbar, a resize handle, a note for bodies judged too large, and an animated error banner.
 * EditorTextField owns the scroll state, the resizable height and the line count. It passes them
 * down to EditorContent, which reports the line count back through onLineCountChange and changes
 * the height through onHeightDrag. EditorContent keeps the latest TextLayoutResult, which drives
 * both the gutter drawing and the scroll to currentMatch. Bodies judged too large get no syntax
 * highlighting and no JSON auto-indent.
 */
package com.cynobex.mockzilla.ui.ui.common.components.editor

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cynobex.mockzilla.ui.i18n.LocalStrings
import com.cynobex.mockzilla.ui.i18n.Strings
import com.cynobex.mockzilla.ui.ui.common.assets.DragCorner
import com.cynobex.mockzilla.ui.ui.common.components.PlatformVerticalScrollbar
import com.cynobex.mockzilla.ui.ui.common.theme.LocalMonoFontFamily
import com.cynobex.mockzilla.ui.ui.common.theme.onSurfaceMuted
import com.cynobex.mockzilla.ui.ui.common.utils.formatting.BodyVisualTransformation

/**
 * Passed to rememberTextMeasurer as its cache size. The gutter measures one number string for each
 * visible numbered row on every draw, so repeated strings can reuse cached layouts.
 */
private const val textMeasureCacheSize = 64
/**
 * Starting height of the non-expanded editor. Dragging later keeps the height within 100dp to
 * 600dp.
 */
private const val editorDefaultHeightDp = 200

/**
 * A non-null parseError turns the border to the error colour and shows the banner. Only
 * currentMatch.first is used, to scroll the match into view.
 */
@Composable
fun EditorTextField(
    textFieldState: TextFieldState,
    mode: EditorMode,
    isExpanded: Boolean,
    modifier: Modifier = Modifier,
    placeholder: String,
    parseError: String? = null,
    additionalOutputTransformation: OutputTransformation? = null,
    currentMatch: IntRange? = null,
) {
    val strings = LocalStrings.current.components.editor
    val colorScheme = MaterialTheme.colorScheme
    val monoFont = LocalMonoFontFamily.current
    val scrollState = rememberScrollState()
    // Local to this composable and read only when isExpanded is false. Expanding and collapsing
    // again keeps the last dragged height.
    var fieldHeight by remember { mutableStateOf(editorDefaultHeightDp.dp) }
    // Starts at 1 until the first text layout reports a row count. That count includes
    // soft-wrapped rows, so it is never smaller than the largest logical line number.
    var lineCount by remember { mutableStateOf(1) }
    // Recomputed on every recomposition from the current text. It decides both the note below the
    // field and whether highlighting and auto-indent are turned off.
    val isLargeFile = BodyVisualTransformation.isBodyTooLarge(textFieldState.text.toString())
    val textStyle = MaterialTheme.typography.bodyMedium.copy(
        color = colorScheme.onSurface,
        fontFamily = monoFont
    )
    val syntaxTransformation =
        BodyVisualTransformation.buildEditorOutputTransformation(
            mode = mode,
        )
    // When both transformations exist, they are combined with the syntax one passed first.
    // Otherwise whichever is non-null is used, or null when neither is.
    val transformation = remember(syntaxTransformation, additionalOutputTransformation) {
        when {
            syntaxTransformation != null && additionalOutputTransformation != null ->
                CompositeOutputTransformation(syntaxTransformation, additionalOutputTransformation)

            else -> syntaxTransformation ?: additionalOutputTransformation
        }
    }
    val borderColor = if (parseError != null) colorScheme.error else colorScheme.outline

    Column(
        modifier = modifier
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
    ) {
        // The drag callback adds each delta to the current height and clamps it. For example,
        // 580dp plus a 40dp drag gives 620dp, which is coerced to 600dp.
        EditorContent(
            textFieldState = textFieldState,
            scrollState = scrollState,
            textStyle = textStyle,
            outputTransformation = transformation,
            mode = mode,
            isExpanded = isExpanded,
            fieldHeight = fieldHeight,
            onHeightDrag = { fieldHeight = (fieldHeight + it).coerceIn(100.dp, 600.dp) },
            isLargeFile = isLargeFile,
            lineCount = lineCount,
            placeholder = placeholder,
            onLineCountChange = { lineCount = it },
            currentMatch = currentMatch,
            modifier = if (isExpanded) Modifier
                .weight(1f)
                .fillMaxWidth()
            else Modifier
        )

        if (isLargeFile) {
            Text(
                modifier = Modifier.padding(16.dp),
                text = strings.largeFileSyntaxHighlightError,
                color = colorScheme.onSurfaceMuted,
                style = MaterialTheme.typography.labelSmall,
            )
        }

        // During the exit animation the content is still composed while parseError is already
        // null. The banner's own null check then makes it draw nothing.
        AnimatedVisibility(visible = parseError != null) {
            EditorErrorBanner(parseError = parseError)
        }
    }
}

/**
 * Children of the outer Box are stacked in order: gutter, placeholder, text field, scrollbar, then
 * drag handle. Each later child is drawn on top of the earlier ones.
 */
@Composable
private fun EditorContent(
    textFieldState: TextFieldState,
    scrollState: ScrollState,
    textStyle: TextStyle,
    outputTransformation: OutputTransformation?,
    mode: EditorMode,
    isExpanded: Boolean,
    fieldHeight: Dp,
    onHeightDrag: (Dp) -> Unit,
    isLargeFile: Boolean,
    lineCount: Int,
    placeholder: String,
    onLineCountChange: (Int) -> Unit,
    currentMatch: IntRange?,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MaterialTheme.colorScheme
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer(textMeasureCacheSize)
    // Set only from onTextLayout. While it is null, the gutter draws nothing and the auto-scroll
    // effect returns early.
    var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }

    // Auto-scroll to keep the current match visible when it moves
    LaunchedEffect(currentMatch, textLayoutResult) {
        // The effect restarts whenever the match or the layout changes, so every relayout
        // re-checks the match position.
        val match = currentMatch ?: return@LaunchedEffect
        val layout = textLayoutResult ?: return@LaunchedEffect
        // Skips a match that starts past the laid-out text, such as one left over after the text
        // shrank. getBoundingBox needs an offset inside the text.
        if (match.first >= layout.layoutInput.text.length) return@LaunchedEffect
        val boundingBox = layout.getBoundingBox(match.first)
        val matchTop = boundingBox.top.toInt()
        val matchBottom = boundingBox.bottom.toInt()
        val viewportHeight = scrollState.viewportSize
        // A 24dp margin is kept clear at both the top and the bottom of the viewport when deciding
        // whether and where to scroll.
        val searchBarOffset = with(density) { 24.dp.roundToPx() }
        when {
            // Example at density 1: scroll 300, matchTop 310. Since 310 < 324, it scrolls to 286.
            // maxOf keeps the target from going below 0.
            matchTop < scrollState.value + searchBarOffset -> {
                scrollState.animateScrollTo(maxOf(matchTop - searchBarOffset, 0))
            }

            // Example: viewport 400, scroll 0, matchBottom 390. Since 390 > 376, it scrolls to 14.
            // A match already inside both margins causes no scroll.
            matchBottom > scrollState.value + viewportHeight - searchBarOffset -> {
                scrollState.animateScrollTo(matchBottom - viewportHeight + searchBarOffset)
            }
        }
    }

    // Measure lineCount, the layout's row count and so at least the largest line number, to size
    // the gutter. In the mono font every number with that many digits is the same width. It is
    // measured again only when lineCount or the style changes.
    val gutterContentWidthPx = remember(lineCount, textStyle, textMeasurer) {
        textMeasurer.measure(lineCount.toString(), textStyle).size.width
    }
    // Adds 16dp of padding around the widest number. For example, lineCount 120 gives the width of
    // "120" plus 16dp.
    val gutterWidth = with(density) { gutterContentWidthPx.toDp() } + 16.dp
    val gutterTextStyle = textStyle.copy(color = colorScheme.onSurfaceMuted)

    Box(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (isExpanded) Modifier.fillMaxHeight()
                else Modifier.height(fieldHeight)
            )
            .clipToBounds()
            .background(colorScheme.surfaceContainerLowest, RoundedCornerShape(8.dp))
    ) {
        // Gutter with line numbers
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(gutterWidth)
                .background(colorScheme.surfaceContainerLow, RoundedCornerShape(8.dp))
                .clipToBounds()
        ) {
            // The draw lambda reads scrollState.value and textLayoutResult, so scrolling or
            // relayout redraws the numbers in step with the text.
            Canvas(modifier = Modifier.fillMaxSize()) {
                val layout = textLayoutResult ?: return@Canvas
                val textScrollOffset = scrollState.value.toFloat()
                // Matches the text field's 12dp top padding, so each number lines up with its row.
                val topPaddingPx = with(density) { 12.dp.toPx() }
                // Counts logical lines, not layout rows. It starts at 0 and is incremented before
                // the first row is drawn.
                var lineNumber = 0
                for (lineIndex in 0 until layout.lineCount) {
                    // A row that the field soft-wraps from the one above continues its line and
                    // gets no number of its own.
                    val startsLine = lineIndex == 0 || layout.layoutInput.text[layout.getLineStart(lineIndex) - 1] == '\n'
                    // Counting happens before the visibility checks, so rows scrolled above the
                    // viewport still advance the number.
                    if (startsLine) lineNumber++
                    val lineTop = topPaddingPx + layout.getLineTop(lineIndex) - textScrollOffset
                    val lineBottom =
                        topPaddingPx + layout.getLineBottom(lineIndex) - textScrollOffset
                    // Rows fully above the viewport are skipped. The first row below the bottom
                    // edge ends the loop, because all later rows lie further down.
                    if (lineBottom < 0f) continue
                    if (lineTop > size.height) break
                    if (!startsLine) continue
                    val lineNumberText = lineNumber.toString()
                    val measured = textMeasurer.measure(lineNumberText, gutterTextStyle)
                    // Right-aligns the number, leaving a 4dp gap before the gutter's edge.
                    val x = size.width - measured.size.width - with(density) { 4.dp.toPx() }
                    val lineHeight = lineBottom - lineTop
                    // Centres the number vertically in its row. For example, a 20px row with a
                    // 16px-tall number gives y = lineTop + 2.
                    val y = lineTop + (lineHeight - measured.size.height) / 2f
                    drawText(measured, topLeft = Offset(x, y))
                }
            }
        }

        // Placeholder text
        if (textFieldState.text.isEmpty()) {
            // Shown only while the text is empty. It uses the theme's bodyMedium style rather than
            // the mono editor style, and is inset 4dp past the gutter while the field is inset
            // 6dp.
            Text(
                text = placeholder,
                color = colorScheme.onSurfaceMuted,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(
                    start = gutterWidth + 4.dp,
                    top = 12.dp
                ),
            )
        }

        // Text field, offset past the gutter with a small gap
        BasicTextField(
            state = textFieldState,
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = gutterWidth + 6.dp,
                    top = 12.dp,
                    end = 12.dp,
                    bottom = 12.dp
                )
                .onPreviewKeyEvent { keyEvent ->
                    if (mode != EditorMode.Json || keyEvent.type != KeyEventType.KeyDown) {
                        // Only key-down events in Json mode are handled. Every other event is
                        // passed through unconsumed.
                        return@onPreviewKeyEvent false
                    }
                    if (keyEvent.key != Key.Tab) return@onPreviewKeyEvent false
                    // Two spaces are inserted at the start of the selection, without deleting any
                    // selected text. The cursor is then collapsed just after the inserted spaces.
                    val cursorPos = textFieldState.selection.start
                    textFieldState.edit {
                        replace(cursorPos, cursorPos, "  ")
                        selection = TextRange(cursorPos + 2)
                    }
                    // Returning true consumes the Tab, so it only inserts the spaces.
                    true
                },
            inputTransformation = if (mode == EditorMode.Json && !isLargeFile) {
                // Auto-indent applies only to JSON that is not judged too large, matching the rule
                // that drops highlighting.
                JsonAutoIndentTransformation()
            } else null,
            textStyle = textStyle,
            lineLimits = TextFieldLineLimits.MultiLine(),
            onTextLayout = { result ->
                result()?.let {
                    // Reports the layout's row count, including soft-wrapped rows, which sets the
                    // gutter width one level up.
                    onLineCountChange(it.lineCount)
                    textLayoutResult = it
                }
            },
            cursorBrush = SolidColor(colorScheme.primary),
            outputTransformation = if (!isLargeFile) outputTransformation else null,
            scrollState = scrollState,
        )

        // Scrollbar overlay on the right edge
        PlatformVerticalScrollbar(
            scrollState = scrollState,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .fillMaxHeight()
                .padding(top = 4.dp, end = 2.dp, bottom = 4.dp),
        )

        // Drag handle for resizing (not shown when expanded)
        if (!isExpanded) {
            // Shown only when not expanded, since the expanded field takes its height from its
            // parent.
            Icon(
                imageVector = Icons.DragCorner,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(16.dp)
                    .pointerInput(Unit) {
                        // Converts the vertical drag from pixels to dp. Dragging down (positive y)
                        // grows the field and dragging up shrinks it.
                        detectDragGestures { _, dragAmount ->
                            onHeightDrag(with(density) { dragAmount.y.toDp() })
                        }
                    },
                tint = colorScheme.onSurfaceMuted,
            )
        }
    }
}

/**
 * Reads its strings from LocalStrings by default. The title comes from jsonErrorTitle whatever the
 * editor mode.
 */
@Composable
private fun EditorErrorBanner(
    parseError: String?,
    strings: Strings = LocalStrings.current
) {
    val colorScheme = MaterialTheme.colorScheme

    // Renders nothing for a null error, which covers the exit animation in EditorTextField.
    if (parseError != null) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colorScheme.errorContainer,
                    shape = RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp),
                )
                .padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                modifier = Modifier
                    .padding(vertical = 2.dp)
                    .size(12.dp),
                imageVector = Icons.Default.Error,
                tint = colorScheme.onErrorContainer,
                contentDescription = null
            )

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // The title is cut to one line with an ellipsis.
                Text(
                    text = strings.components.editor.jsonErrorTitle,
                    color = colorScheme.onErrorContainer,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelLarge,
                )
                // The error message has no line limit and wraps in full.
                Text(
                    text = parseError,
                    color = colorScheme.onSurfaceMuted,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
