package com.cynobex.mockzilla.management.internal.ktor

import com.cynobex.mockzilla.lib.internal.utils.JsonProvider
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.SIMPLE
import io.ktor.client.plugins.resources.Resources
import io.ktor.serialization.kotlinx.json.json

/**
 * A provider for creating Ktor client instances with predefined configurations.
 */
object KtorClientProvider {
    /**
     * Creates a Ktor client with the specified [logger] and [engine].
     *
     * @param engine Optional [HttpClientEngine] to be used by the Ktor client.
     *               If `null`, a default engine will be used.
     * @param logger The [Logger] to be used for logging HTTP requests and responses.
     * @return A configured instance of [HttpClient].
     */
    fun createKtorClient(
        engine: HttpClientEngine? = null,
        logger: Logger = Logger.SIMPLE
    ): HttpClient = if (engine != null) {
        // Both branches apply the same configuration, so only the engine choice differs.
        HttpClient(engine) {
            httpClientConfig(logger)
        }
    } else {
        HttpClient {
            httpClientConfig(logger)
        }
    }

    private fun HttpClientConfig<*>.httpClientConfig(logger: Logger) {
        install(ContentNegotiation) {
            // Uses the shared JsonProvider.json instance for request and response bodies.
            json(JsonProvider.json)
        }

        install(Logging) {
            this.logger = logger
            level = LogLevel.INFO
            // Requests stay logged unless the hide-from-logs header parses as true; a missing
            // header or any other value keeps them in the logs.
            filter { request ->
                !(request.headers[CustomHeaders.HideFromLogs]?.toBoolean() ?: false)
            }
        }

        install(Resources)
    }
}
