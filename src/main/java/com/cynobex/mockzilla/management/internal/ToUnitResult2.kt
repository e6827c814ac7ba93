/*
 * Converts an HTTP response into a Result of Unit: success when the status lies in 200..299,
 * otherwise a failure naming the status.
 */
package com.cynobex.mockzilla.management.internal

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import kotlinx.coroutines.coroutineScope

private suspend fun HttpResponse.toResult(): Result<Unit> = coroutineScope {
    if (status.isSuccess()) {
        Result.runCatching {
            // Any exception thrown while taking the body becomes a failure Result.
            body<Unit>()
        }
    } else {
        Result.failure(
            Exception("Failed network call (${status}), see logs")
        )
    }
}
