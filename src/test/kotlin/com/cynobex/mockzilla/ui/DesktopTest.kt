/*
 * Tests device discovery and the desktop devices list. The first test has the device server
 * advertise itself on loopback and watches DeviceDetectionEngine's devices flow in two ways: by
 * collecting every emission and by polling its current value. It waits until the device is
 * resolved and, after the server stops, until it is gone. The second test renders DevicesList with
 * one resolving and one resolved device, and checks what each shows and which device the Connect
 * button hands on.
 */
package com.cynobex.mockzilla.ui

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cynobex.mockzilla.DeviceServerRule
import com.cynobex.mockzilla.desktop.ui.deviceconnection.DevicesList
import com.cynobex.mockzilla.lib.models.MetaData
import com.cynobex.mockzilla.ui.engine.connection.DetectedDevice
import com.cynobex.mockzilla.ui.engine.connection.DetectedDevice.State
import com.cynobex.mockzilla.ui.engine.connection.DeviceDetectionEngine
import com.cynobex.mockzilla.ui.ui.common.theme.MockzillaTheme
import java.util.Collections
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Rule
import org.junit.Test

class DesktopTest {
    @get:Rule val rule = createComposeRule()
    @get:Rule val device = DeviceServerRule()

    /**
     * Polls every 50 ms for up to 20 seconds, blocking the test thread. When the time runs out,
     * check throws IllegalStateException with the message timed out.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    @Test
    fun `engine finds the device on loopback, resolves it and drops it when it stops`() {
        device.server.advertise(device.port, "127.0.0.1")
        val engine = DeviceDetectionEngine("127.0.0.1")
        // The list is synchronized because, on Dispatchers.Unconfined, the collector runs on
        // whichever thread emits, while the test thread reads the list.
        val seen = Collections.synchronizedList(mutableListOf<State>())
        val watcher = CoroutineScope(Dispatchers.Unconfined)
        // Only states for this device's port are recorded, so other devices found at the same time
        // do not affect the list.
        watcher.launch { engine.devices.collect { list -> list.filter { it.port == device.port }.forEach { seen += it.state } } }
        engine.start()
        try {
            waitUntil { engine.devices.value.any { it.port == device.port && it.state == State.Resolved } }
            val found = engine.devices.value.first { it.port == device.port }
            assertEquals(device.server.metaData, found.metaData)
            // seen keeps every state, so its first entry shows that the device first appeared as
            // Resolving.
            assertEquals(State.Resolving, seen.first())
            device.server.stop()
            waitUntil { engine.devices.value.none { it.port == device.port } }
        } finally {
            watcher.cancel()
            engine.close()
        }
    }

    @Test
    fun `devices list shows progress while resolving and a button that hands the device on`() {
        val resolving = DetectedDevice("a", "10.0.0.2", 1, State.Resolving)
        val resolved = DetectedDevice("b", "10.0.0.3", 2, State.Resolved, MetaData("Shop", "Pixel", "2.0.0"))
        var tapped: DetectedDevice? = null
        rule.setContent { MockzillaTheme(darkTheme = false) { DevicesList(listOf(resolving, resolved), { tapped = it }) } }
        // The resolving device is expected to show an indeterminate progress bar instead of a
        // button.
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()
        rule.onNodeWithText("Pixel").assertExists()
        rule.onNodeWithText("Shop | 10.0.0.3:2").assertExists()
        // Only one Connect button is expected, for the resolved device.
        assertEquals(1, rule.onAllNodesWithText("Connect").fetchSemanticsNodes().size)
        rule.onNodeWithText("Connect").performClick()
        assertTrue(tapped == resolved)
    }
}
