/*
 * Maps an HTTP response to a Result of MockDataResponseDto: a 2xx status decodes the body, and any
 * other status fails without reading it.
 */
package com.cynobex.mockzilla.management.internal

import com.cynobex.mockzilla.lib.internal.models.MockDataResponseDto
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import kotlinx.coroutines.coroutineScope

private suspend fun HttpResponse.toResult(): Result<MockDataResponseDto> = coroutineScope {
    if (status.isSuccess()) {
        // Errors thrown while decoding the body are caught and returned as a failure.
        Result.runCatching {
            body<MockDataResponseDto>()
        }
    } else {
        Result.failure(
            Exception("Failed network call (${status}), see logs")
        )
    }
}
