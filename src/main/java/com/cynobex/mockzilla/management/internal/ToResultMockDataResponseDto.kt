/*
 * Same pattern for MockDataResponseDto: decode the body on a 2xx status, otherwise fail with the
 * status and a "METHOD URL" line followed by the response text.
 */
package com.cynobex.mockzilla.management.internal

import com.cynobex.mockzilla.lib.internal.models.MockDataResponseDto
import com.cynobex.mockzilla.management.internal.ktor.FailedHttpResponseException

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.isSuccess

internal suspend fun HttpResponse.toResultMockDataResponseDto(): Result<MockDataResponseDto> {
    if (status.isSuccess()) {
        return runCatching { body() }
    } else {
        // For example, a 404 skips decoding entirely. An error while reading the body text here is
        // thrown rather than wrapped, since it happens outside runCatching.
        return Result.failure(
            FailedHttpResponseException(
                status,
                "${request.method} ${request.url}\n${bodyAsText()}",
            ),
        )
    }
}
