/*
 * Launches the management activity through AndroidHost with the rule's device port and checks the
 * sheet it shows. It checks where the sheet rests, that a tap on the scrim or the close button
 * finishes the activity, and that a short drag of the handle springs back. The port is handed over
 * in the mockzilla.port system property, set before each launch and cleared after each test.
 */
package com.cynobex.mockzilla.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.unit.dp
import com.cynobex.mockzilla.DeviceServerRule
import com.cynobex.mockzilla.stubs.AndroidHost
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test

class SheetTest {
    @get:Rule val rule = createComposeRule()
    @get:Rule val device = DeviceServerRule()

    private fun startSheet() = run {
        // The property is set before launch, because launch creates the activity and runs its
        // onCreate.
        System.setProperty("mockzilla.port", device.port.toString())
        AndroidHost.launch("com.cynobex.mockzilla.MockzillaManagementSdkActivity").also { activity ->
            rule.setContent { activity.content!!() }
            rule.waitUntil(10_000) { rule.onAllNodesWithText("Upload avatar").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    private fun closeButtonTop() = rule.onNodeWithContentDescription("Close").getBoundsInRoot().top

    @After
    fun clearPort() {
        // The property is cleared after each test, so one test's port does not carry over into the
        // next.
        System.clearProperty("mockzilla.port")
    }

    @Test
    fun `sheet slides in with the device's endpoints and a scrim tap finishes it`() {
        val activity = startSheet()
        // Advancing the test clock by two seconds lets the slide-in animation settle before
        // positions are read.
        rule.mainClock.advanceTimeBy(2_000)
        // At rest, the sheet's top is 7 % down the window.
        assertTrue(closeButtonTop() < 100.dp)
        // A tap 10 px from the top falls above the sheet, on the scrim.
        rule.onRoot().performTouchInput { click(Offset(centerX, 10f)) }
        rule.waitUntil(5_000) { activity.isFinishing }
    }

    @Test
    fun `close button finishes the activity`() {
        val activity = startSheet()
        rule.onNodeWithContentDescription("Close").performClick()
        rule.waitUntil(5_000) { activity.isFinishing }
    }

    @Test
    fun `a short drag of the handle springs back`() {
        val activity = startSheet()
        rule.mainClock.advanceTimeBy(2_000)
        val restingTop = closeButtonTop()
        rule.onRoot().performTouchInput {
            // The handle is taken to sit 16 dp below the sheet's top, which rests at 7 % of the
            // height. A 60 px drag over 400 ms is expected to be short enough for the sheet to
            // spring back.
            val handleY = height * 0.07f + 16.dp.toPx()
            swipe(Offset(centerX, handleY), Offset(centerX, handleY + 60f), durationMillis = 400)
        }
        rule.mainClock.advanceTimeBy(2_000)
        // After the spring-back, the close button is expected at exactly its resting top, and the
        // activity must not be finishing.
        assertEquals(restingTop, closeButtonTop())
        assertFalse(activity.isFinishing)
    }
}
