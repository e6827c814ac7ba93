/*
 * Runs the management client's update and fetch services against the device server held by
 * DeviceServerRule, then checks the device's stored entries after each call. The changes helper
 * reads an entry, applies the expected edit to that copy, runs the call and compares the whole
 * entry, so a call that touched any other field would fail. The fetch test also covers error
 * paths. An unknown endpoint key is expected to fail with FailedHttpResponseException carrying
 * 404. A port with nothing listening is expected to give a failed Result.
 */
package com.cynobex.mockzilla

import com.cynobex.mockzilla.lib.internal.models.MockDataEntryDto
import com.cynobex.mockzilla.lib.models.DashboardOverridePreset
import com.cynobex.mockzilla.lib.models.EndpointConfiguration.Key
import com.cynobex.mockzilla.lib.models.PartialMockzillaHttpResponse
import com.cynobex.mockzilla.management.MockzillaConnectionConfig
import com.cynobex.mockzilla.management.MockzillaManagement
import com.cynobex.mockzilla.management.internal.ktor.FailedHttpResponseException
import io.ktor.http.HttpStatusCode
import java.net.ServerSocket
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Rule

class ManagementApiTest {
    /**
     * JUnit builds a new test instance, and so a new rule, for each test. The connection getter
     * below reads the connection from this rule on every access.
     */
    @get:Rule val device = DeviceServerRule()
    /**
     * The services come from MockzillaManagement.instance and are given the connection on every
     * call.
     */
    private val update = MockzillaManagement.instance.updateService
    private val fetch = MockzillaManagement.instance.fetchService
    private val connection get() = device.connection

    /** Runs [call] and checks that only [change] happened to the endpoint [key]. */
    private fun changes(key: String, call: suspend () -> Result<Unit>, change: (MockDataEntryDto) -> MockDataEntryDto) {
        // The expected value is built before the call, from the entry as it stood, so the
        // comparison afterwards shows exactly what the call changed.
        val expected = change(device.entry(key))
        // getOrThrow turns a failed Result into an exception, so the test fails at the call rather
        // than at the comparison.
        runBlocking { call().getOrThrow() }
        assertEquals(expected, device.entry(key))
    }

    @Test
    fun `list calls change every key named`() {
        val keys = listOf(Key("login"), Key("upload-avatar"))
        runBlocking {
            // Each call sets both keys at once. fetch-products is not in the list, so it must keep
            // its null delay.
            update.setDelay(connection, keys, 700).getOrThrow()
            update.setShouldFail(connection, keys, true).getOrThrow()
        }
        keys.forEach { assertEquals(700 to true, device.entry(it.value).let { e -> e.delayMs to e.shouldFail }) }
        assertEquals(null, device.entry("fetch-products").delayMs)
        // Passing a null delay is expected to clear the stored delay back to null.
        changes("login", { update.setDelay(connection, listOf(Key("login")), null) }) { it.copy(delayMs = null) }
        changes("login", { update.setShouldFail(connection, listOf(Key("login")), false) }) { it.copy(shouldFail = false) }
    }

    @Test
    fun `single field calls change only that field, null clears`() {
        val headers = mapOf("X" to "1")
        // The single-field calls take the key as a plain string, unlike the list calls, which take
        // Key values. Passing null, as for the default body and the error status, is expected to
        // store null.
        changes("login", { update.setDefaultHeaders(connection, "login", headers) }) { it.copy(defaultHeaders = headers) }
        changes("login", { update.setDefaultBody(connection, "login", null) }) { it.copy(defaultBody = null) }
        changes("login", { update.setDefaultStatus(connection, "login", HttpStatusCode.Accepted) }) { it.copy(defaultStatusCode = HttpStatusCode.Accepted) }
        changes("login", { update.setErrorBody(connection, "login", "bad") }) { it.copy(errorBody = "bad") }
        changes("login", { update.setErrorHeaders(connection, "login", headers) }) { it.copy(errorHeaders = headers) }
        changes("login", { update.setErrorStatus(connection, "login", null) }) { it.copy(errorStatusCode = null) }
    }

    @Test
    fun `a preset writes status, body and headers at once`() {
        val response = PartialMockzillaHttpResponse(HttpStatusCode.Conflict, mapOf("A" to "b"), "clash")
        // Only the preset's response is expected to reach the entry. If the name or type altered
        // any field beyond the three copied below, the changes helper would fail.
        val preset = DashboardOverridePreset("p", null, DashboardOverridePreset.Type.ClientError, response)
        changes("login", { update.setDefaultPreset(connection, "login", preset) }) {
            it.copy(defaultStatusCode = HttpStatusCode.Conflict, defaultHeaders = response.headers, defaultBody = "clash")
        }
        // The same preset given as an error preset writes the error fields. The default fields
        // keep what the first call set.
        changes("login", { update.setErrorPreset(connection, "login", preset) }) {
            it.copy(errorStatusCode = HttpStatusCode.Conflict, errorHeaders = response.headers, errorBody = "clash")
        }
    }

    @Test
    fun `fetches decode, unknown key gives 404, closed port gives a failure`() = runBlocking {
        assertEquals("Sample Shop", fetch.fetchMetaData(connection).getOrThrow().appName)
        // The entries are expected in exactly this key order.
        assertEquals(listOf("fetch-products", "login", "upload-avatar"), fetch.fetchAllMockData(connection).getOrThrow().entries.map { it.key })
        val options = fetch.fetchDashboardOptionsConfig(connection, Key("login")).getOrThrow()
        assertEquals(listOf("Logged in") to listOf("Wrong password", "Locked"), options.successPresets.map { it.name } to options.errorPresets.map { it.name })

        // exceptionOrNull is used instead of getOrThrow so the failure can be inspected. assertIs
        // then smart-casts it, so its response can be read.
        val missing = fetch.fetchDashboardOptionsConfig(connection, Key("nope")).exceptionOrNull()
        assertIs<FailedHttpResponseException>(missing)
        // The exception's response is compared directly with a status code.
        assertEquals(HttpStatusCode.NotFound, missing.response)
        // An update for an unknown key is expected to fail the same way as a fetch.
        assertIs<FailedHttpResponseException>(update.setErrorBody(connection, "nope", "x").exceptionOrNull())

        // Opening a server socket on port 0 gets a free port from the system. Closing it at once
        // leaves that port with nothing listening, so the fetch is expected to return a failed
        // Result rather than throw.
        val closed = ServerSocket(0).use { it.localPort }
        assertTrue(fetch.fetchMetaData(MockzillaConnectionConfig("127.0.0.1", closed)).isFailure)
    }
}
