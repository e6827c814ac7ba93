/*
 * Renders DeviceRoot against a device server and drives the endpoint screen as a user would, then
 * checks the device's stored entries or the texts shown. Changes reach the device asynchronously,
 * so each test waits with waitUntil for an entry value or a text to appear. Other tests point
 * DeviceRoot at a server with an old version, at a plain HTTP server with no routes, and at a
 * device that stops and restarts. One test checks isSupportedVersion directly.
 */
package com.cynobex.mockzilla.ui

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.cynobex.mockzilla.DeviceServerRule
import com.cynobex.mockzilla.lib.models.MetaData
import com.cynobex.mockzilla.management.MockzillaConnectionConfig
import com.cynobex.mockzilla.stubs.DeviceFile
import com.cynobex.mockzilla.stubs.DeviceServer
import com.cynobex.mockzilla.ui.i18n.Strings
import com.cynobex.mockzilla.ui.ui.common.DeviceRoot
import com.cynobex.mockzilla.ui.ui.common.isSupportedVersion
import com.cynobex.mockzilla.ui.ui.common.theme.MockzillaTheme
import io.ktor.http.HttpStatusCode
import io.ktor.server.engine.embeddedServer
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import io.ktor.server.cio.CIO as ServerCIO

@OptIn(ExperimentalTestApi::class)
class DeviceViewTest {
    @get:Rule val rule = createComposeRule()
    @get:Rule val device = DeviceServerRule()
    private val strings = Strings().widgets

    private fun show(connection: MockzillaConnectionConfig = device.connection) =
        rule.setContent { MockzillaTheme(darkTheme = false) { DeviceRoot(connection) } }

    /**
     * Waits up to 10 seconds for any node whose text contains the given string. Substring matching
     * finds labels that are part of longer texts.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Upload avatar shows that the endpoint list has loaded. Clicking Log in opens that endpoint,
     * and its preset Logged in shows that the details have loaded.
     */
    private fun openLogin() {
        show()
        waitFor("Upload avatar")
        rule.onNodeWithText("Log in").performClick()
        waitFor("Logged in")
    }

    @Test
    fun `lists endpoints, sets the typed delay and forces failure`() {
        openLogin()
        rule.onNodeWithText("Fetch products").assertExists()
        // The first text-input node is taken to be the delay field.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("300")
        rule.waitUntil(5_000) { device.entry("login").delayMs == 300 }
        // The single toggleable node is taken to be the forced-failure switch.
        rule.onNode(isToggleable()).performClick()
        rule.waitUntil(5_000) { device.entry("login").shouldFail == true }
        waitFor(strings.endpointDetails.forcedApiFailureBannerTitle)
    }

    @Test
    fun `the delay goes to the endpoint now shown, even with the same delay as the one before`() {
        openLogin()
        rule.onNodeWithText("Fetch products").performClick()
        waitFor("FETCH PRODUCTS")
        // With fetch-products now shown, the typed delay must reach that entry. Login keeping its
        // null delay shows that only the shown endpoint was changed.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("300")
        rule.waitUntil(5_000) { device.entry("fetch-products").delayMs == 300 }
        assertEquals(null, device.entry("login").delayMs)
    }

    @Test
    fun `a preset sets the default response, unparsable headers send nothing`() {
        openLogin()
        // performScrollTo brings the preset into view before it is clicked.
        rule.onNodeWithText("Logged in").performScrollTo().performClick()
        rule.waitUntil(5_000) { device.entry("login").defaultBody == """{"token": "xyz"}""" }
        // The preset is expected to set status 200 and empty headers along with the body.
        assertEquals(HttpStatusCode.OK to emptyMap(), device.entry("login").let { it.defaultStatusCode to it.defaultHeaders })

        val before = device.entry("login")
        // The fourth text-input node is taken to be a headers field. {bad cannot be parsed, so the
        // parse error is expected to show.
        rule.onAllNodes(hasSetTextAction())[3].performScrollTo().performTextReplacement("{bad")
        rule.onNodeWithText(strings.endpointDetails.headersParseError).assertExists()
        rule.onAllNodes(hasText(strings.endpointDetails.saveButton))[0].performScrollTo().performClick()
        rule.waitForIdle()
        // Nothing is expected to change, so there is no condition to wait for. A fixed pause gives
        // any request time to arrive before the entry is compared with the copy taken earlier.
        Thread.sleep(300)
        assertEquals(before, device.entry("login"))
    }

    @Test
    fun `an old device version shows the unsupported screen`() {
        // A separate server reports version 1.9.3, which the version rule tested below rejects.
        // Its start returns the port it bound.
        val old = DeviceServer(DeviceFile(MetaData("Old", "Phone", "1.9.3"), emptyList()))
        try {
            show(MockzillaConnectionConfig("127.0.0.1", old.start()))
            waitFor(strings.unsupportedMockzilla.heading)
        } finally {
            old.stop()
        }
    }

    @Test
    fun `versions compare part by part as numbers`() {
        // 10.0 passes because 10 is compared as a number, not as text. 2.0.1-beta passes. 1.99.99
        // fails because its first part, 1, is below 2. x is not a number and fails.
        assertEquals(listOf(true, true, true, false, false), listOf("2.0.0", "10.0", "2.0.1-beta", "1.99.99", "x").map(::isSupportedVersion))
    }

    @Test
    fun `an HTTP error shows its status`() {
        // A server with no routes, started on a free port without blocking, answers every request
        // with 404. The banner is expected to show that status.
        val notDevice = embeddedServer(ServerCIO, host = "127.0.0.1", port = 0) {}.start(false)
        try {
            // resolvedConnectors is a suspend call, so runBlocking is used to read the port the
            // system picked.
            show(MockzillaConnectionConfig("127.0.0.1", runBlocking { notDevice.engine.resolvedConnectors().first().port }))
            waitFor(strings.errorBanner.apiErrorDescription)
            rule.onNodeWithText("404", substring = true).assertExists()
        } finally {
            notDevice.stop(0, 0)
        }
    }

    @Test
    fun `a stopped device shows connection lost until it answers again`() {
        show()
        waitFor("Upload avatar")
        device.server.stop()
        waitFor(strings.errorBanner.connectionLost)
        // The server is started again on the same port, so the existing connection works again and
        // the banner is expected to disappear.
        device.server.start(device.port)
        rule.waitUntil(10_000) { rule.onAllNodesWithText(strings.errorBanner.connectionLost).fetchSemanticsNodes().isEmpty() }
    }
}
