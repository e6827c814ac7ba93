/*
 * Renders single UI pieces inside the light theme and drives them through the Compose test rule.
 * The pieces are the latency card's buttons and text field, the code editor's indenting, line
 * numbers and error notes, the error banner, a disabled button, the debug widget and the
 * unsupported-version screen. Callbacks record into local lists or counters, which each test
 * compares at the end. Labels are looked up through a Strings instance rather than typed out,
 * except for a few literal texts such as Details.
 */
package com.cynobex.mockzilla.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.unit.dp
import com.cynobex.mockzilla.ui.i18n.Strings
import com.cynobex.mockzilla.ui.ui.common.DeviceRootViewModel.State.Connected.ErrorBannerState
import com.cynobex.mockzilla.ui.ui.common.components.AnimatedErrorBanner
import com.cynobex.mockzilla.ui.ui.common.components.ResponseLatencyCard
import com.cynobex.mockzilla.ui.ui.common.components.buttons.CustomButton
import com.cynobex.mockzilla.ui.ui.common.components.editor.EditorMode
import com.cynobex.mockzilla.ui.ui.common.components.editor.EditorTextField
import com.cynobex.mockzilla.ui.ui.common.theme.MockzillaTheme
import com.cynobex.mockzilla.ui.ui.common.utils.formatting.BodyVisualTransformation
import com.cynobex.mockzilla.ui.ui.common.widgets.debug.DebugWidget
import com.cynobex.mockzilla.ui.ui.common.widgets.deviceconnection.UnsupportedDeviceMockzillaVersionContent
import io.ktor.http.HttpStatusCode
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import org.junit.Rule
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class ControlsTest {
    @get:Rule val rule = createComposeRule()
    private val strings = Strings()

    /**
     * Every test draws through this helper, so all pieces use darkTheme false. The rule accepts
     * only one setContent per test.
     */
    private fun show(content: @Composable () -> Unit) = rule.setContent { MockzillaTheme(darkTheme = false, content) }

    /**
     * onChange values go into the returned list in order. onReset records -1, so resets show up in
     * the same list.
     */
    private fun latencyCard(initial: Int?): MutableList<Int?> {
        val changes = mutableListOf<Int?>()
        show { ResponseLatencyCard(initialValue = initial, onChange = { changes += it }, onReset = { changes += -1 }) }
        return changes
    }

    // Reset, minus and plus are the card's clickable nodes besides its text field.
    private fun latencyButton(index: Int) = rule.onAllNodes(hasClickAction() and !hasSetTextAction())[index]

    @Test
    fun `latency card steps by 100 and stops at 0`() {
        // Starting from 150, minus gives 50, then 0 rather than -50, and at 0 minus is disabled.
        // Plus then gives 100, and reset adds -1.
        val changes = latencyCard(150)
        latencyButton(1).performClick()
        latencyButton(1).performClick()
        latencyButton(1).assertIsNotEnabled()
        latencyButton(2).performClick()
        latencyButton(0).performClick()
        assertEquals(listOf<Int?>(50, 0, 100, -1), changes)
    }

    @Test
    fun `latency card stops at one day`() {
        // Adding 100 to 86,399,950 would pass 86,400,000, the milliseconds in one day. So plus is
        // expected to give exactly 86,400,000 and then be disabled.
        val changes = latencyCard(86_399_950)
        latencyButton(2).performClick()
        latencyButton(2).assertIsNotEnabled()
        assertEquals(listOf<Int?>(86_400_000), changes)
    }

    @Test
    fun `latency card takes typed text, non-numbers as 0, reset only with a value`() {
        val changes = latencyCard(null)
        // With no initial value, reset starts out disabled.
        rule.onNodeWithContentDescription(strings.common.resetDescription).assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextInput("250")
        // Replacing the text with non-numeric input is expected to report 0, not null. That 0
        // counts as a value, so reset becomes enabled afterwards.
        rule.onNode(hasSetTextAction()).performTextReplacement("abc")
        assertEquals(listOf<Int?>(250, 0), changes)
        rule.onNodeWithContentDescription(strings.common.resetDescription).assertIsEnabled()
    }

    @Test
    fun `editor indents JSON on Tab and after an opening brace`() {
        val json = TextFieldState("")
        val plain = TextFieldState("")
        show {
            // Both editors share one setContent because the rule takes only one per test. They are
            // told apart by their order among the text-input nodes.
            androidx.compose.foundation.layout.Column {
                EditorTextField(json, EditorMode.Json, isExpanded = false, placeholder = "json")
                EditorTextField(plain, EditorMode.PlainText, isExpanded = false, placeholder = "plain")
            }
        }
        val (jsonField, plainField) = rule.onAllNodes(hasSetTextAction()).let { it[0] to it[1] }
        // The field is clicked first to focus it, so that key input reaches it.
        jsonField.performClick()
        jsonField.performKeyInput { pressKey(Key.Tab) }
        jsonField.performTextInput("{")
        jsonField.performKeyInput { pressKey(Key.Enter) }
        // Tab is expected to insert two spaces. Enter after the brace is expected to add a newline
        // plus the line's two-space indent and two more, four spaces in all.
        assertEquals("  {\n    ", json.text.toString())
        plainField.performClick()
        plainField.performKeyInput { pressKey(Key.Tab) }
        // In plain-text mode, Tab is expected not to insert the two-space indent.
        assertFalse("  " in plain.text)
    }

    @Test
    fun `editor numbers a soft-wrapped line once`() {
        // 150 characters cannot fit on one line in a 200 dp box, so one logical line wraps into
        // several visual lines that should still carry a single number.
        show { Box(Modifier.width(200.dp)) { EditorTextField(TextFieldState("a".repeat(150)), EditorMode.PlainText, false, placeholder = "") } }
        // The text field's left and bottom edges, in pixels, bound the gutter area scanned below.
        val text = with(rule.density) { rule.onNode(hasSetTextAction()).getBoundsInRoot().let { it.left.roundToPx() to it.bottom.roundToPx() } }
        val pixels = rule.onRoot().captureToImage().toPixelMap()
        // The gutter's rows that hold any mark, left of the numbers' gap to the text: one number is one run of them.
        val marked = (10 until text.second).map { y -> (4 until text.first - 8).any { x -> pixels[x, y] != pixels[4, y] } }
        // A run starts wherever a marked row follows an unmarked one. The leading false lets a run
        // that begins on the first scanned row count too.
        assertEquals(1, (listOf(false) + marked).zipWithNext().count { (before, row) -> !before && row })
    }

    @Test
    fun `editor notes a too large body and shows a parse error`() {
        show {
            androidx.compose.foundation.layout.Column {
                // One character past MAX_HIGHLIGHTED_LENGTH is enough to trigger the large-file
                // note.
                EditorTextField(TextFieldState("x".repeat(BodyVisualTransformation.MAX_HIGHLIGHTED_LENGTH + 1)), EditorMode.Json, false, placeholder = "")
                // The parse error text comes from the caller and is expected to appear alongside
                // the JSON error title.
                EditorTextField(TextFieldState("{"), EditorMode.Json, false, placeholder = "", parseError = "Unexpected end")
            }
        }
        rule.onNodeWithText(strings.components.editor.largeFileSyntaxHighlightError).assertExists()
        rule.onNodeWithText(strings.components.editor.jsonErrorTitle).assertExists()
        rule.onNodeWithText("Unexpected end").assertExists()
    }

    @Test
    fun `api error banner shows its status, refresh, details and close`() {
        var refreshed = 0
        var dismissed = 0
        show {
            // The 404 status is expected in the visible text. The two-line detail text stays
            // hidden until Details is clicked.
            AnimatedErrorBanner(
                ErrorBannerState.ApiError("save", HttpStatusCode.NotFound, "GET /x\nnope"),
                onRefreshAll = { refreshed++ }, onDismissError = { dismissed++ },
            )
        }
        rule.onNodeWithText(strings.widgets.errorBanner.apiErrorDescription, substring = true).assertExists()
        rule.onNodeWithText("404", substring = true).assertExists()
        rule.onNodeWithText("nope", substring = true).assertDoesNotExist()
        rule.onNodeWithText("Details").performClick()
        rule.onNodeWithText("nope", substring = true).assertExists()
        rule.onNodeWithText(strings.widgets.errorBanner.refreshButton).performClick()
        rule.onNodeWithContentDescription(strings.common.closeDescription).performClick()
        // Each callback is expected to run once, for its single click.
        assertEquals(1 to 1, refreshed to dismissed)
    }

    @Test
    fun `connection lost banner has no refresh button`() {
        // ConnectionLost still has a Details section, but no refresh button.
        show { AnimatedErrorBanner(ErrorBannerState.ConnectionLost, onRefreshAll = {}, onDismissError = {}) }
        rule.onNodeWithText(strings.widgets.errorBanner.connectionLost).assertExists()
        rule.onNodeWithText(strings.widgets.errorBanner.refreshButton).assertDoesNotExist()
        rule.onNodeWithText("Details").performClick()
        rule.onNodeWithText(strings.widgets.errorBanner.connectionErrorTitle, substring = true).assertExists()
    }

    @Test
    fun `disabled button ignores clicks`() {
        var clicks = 0
        show { CustomButton(label = "Go", enabled = false, onClick = { clicks++ }) }
        // The click reaches the disabled button's node, but onClick is expected not to run.
        rule.onNodeWithText("Go").performClick()
        assertEquals(0, clicks)
    }

    @Test
    fun `debug widget switches tabs and unsupported screen shows its texts`() {
        show {
            androidx.compose.foundation.layout.Column {
                // Both boxes are given equal weight, so each gets half the column's height to lay
                // out its content.
                androidx.compose.foundation.layout.Box(androidx.compose.ui.Modifier.weight(1f)) { DebugWidget() }
                androidx.compose.foundation.layout.Box(androidx.compose.ui.Modifier.weight(1f)) { UnsupportedDeviceMockzillaVersionContent() }
            }
        }
        rule.onNodeWithText("primary").assertExists()
        rule.onNodeWithText("Typography").performClick()
        rule.onNodeWithText("headlineLarge").assertExists()
        // Dragged back part way, the colours page comes into view with its own content.
        rule.onNodeWithText("headlineLarge").performTouchInput { down(center); repeat(4) { moveBy(Offset(50f, 0f)) } }
        rule.onNodeWithText("primary").assertExists()
        rule.onNodeWithText("headlineLarge").assertExists()
        // The three texts are checked against the Strings group unsupportedMockzilla.
        with(strings.widgets.unsupportedMockzilla) {
            listOf(heading, subtitle, footer).forEach { rule.onNodeWithText(it).assertExists() }
        }
    }
}
