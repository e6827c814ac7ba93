/*
 * Maps an HTTP response to a Result of Unit, which depends only on whether the status is 2xx.
 */
package com.cynobex.mockzilla.management.internal

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import kotlinx.coroutines.coroutineScope

private suspend fun HttpResponse.toResult(): Result<Unit> = coroutineScope {
    if (status.isSuccess()) {
        Result.runCatching {
            body<Unit>()
        }
    } else {
        // A 500 status, for instance, yields this failure with the status in its message.
        Result.failure(
            Exception("Failed network call (${status}), see logs")
        )
    }
}
