/*
 * Tests KtorRequestRunner with a client built by KtorClientProvider on a Ktor MockEngine, so no
 * network is used. The tests check how a response becomes a Result: decoded on success, a
 * FailedHttpResponseException for an error status, and the raw exception for transport errors.
 * Cancellation must be thrown rather than captured, and a header must keep requests out of the
 * collected log.
 */
package com.cynobex.mockzilla

import com.cynobex.mockzilla.lib.models.MetaData
import com.cynobex.mockzilla.management.internal.ktor.FailedHttpResponseException
import com.cynobex.mockzilla.management.internal.ktor.KtorClientProvider
import com.cynobex.mockzilla.management.internal.ktor.KtorRequestRunner
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking

class KtorRequestRunnerTest {
    private val logLines = mutableListOf<String>()
    /**
     * The /meta body carries an extra "extra" field, so decoding in the first test passes only if
     * the client ignores unknown keys. Any other path throws an IOException, as a failed
     * connection would.
     */
    private val engine = MockEngine { request ->
        when (request.url.encodedPath) {
            "/meta" -> respond("""{"appName":"a","deviceModel":"d","mockzillaVersion":"2.0.0","extra":1}""",
                headers = headersOf(HttpHeaders.ContentType, "application/json"))
            "/missing" -> respond("no such thing", HttpStatusCode.NotFound)
            else -> throw IOException("unreachable")
        }
    }
    /**
     * The logger appends every line to logLines so the second test can inspect what was logged.
     */
    private val client = KtorClientProvider.createKtorClient(engine, object : Logger {
        override fun log(message: String) { logLines += message }
    })
    private val runner = KtorRequestRunner(client)

    @Test
    fun `success decodes, other statuses and errors become failures`() = runBlocking {
        assertEquals(MetaData("a", "d", "2.0.0"), runner<MetaData> { it.get("http://h/meta") }.getOrThrow())

        val failure = runner<MetaData> { it.get("http://h/missing") }.exceptionOrNull()
        assertIs<FailedHttpResponseException>(failure)
        assertEquals(HttpStatusCode.NotFound, failure.response)
        // The message is the method and URL, a newline, then the response body.
        assertEquals("GET http://h/missing\nno such thing", failure.message)

        // The IOException comes back as the failure itself, not wrapped in another exception.
        assertIs<IOException>(runner<MetaData> { it.get("http://h/other") }.exceptionOrNull())
        // Cancellation is rethrown rather than turned into a failed Result, so a cancelled caller
        // really stops.
        assertFailsWith<CancellationException> { runner<MetaData> { throw CancellationException("stop") } }
        // This makes the runBlocking block end in Unit, so the test function returns Unit.
        Unit
    }

    @Test
    fun `hide-from-logs header keeps a request out of the log`() = runBlocking {
        // The hidden request runs first, so an empty log proves that this request alone was left
        // out; the plain request after it shows that logging itself works.
        runner<MetaData> { it.get("http://h/meta") { header("hide-from-logs", "true") } }
        assertTrue(logLines.isEmpty())
        runner<MetaData> { it.get("http://h/meta") }
        assertTrue(logLines.any { "http://h/meta" in it })
    }
}
