/*
 * Checks a response whose body carries no value needed by the caller. It returns success on any
 * 2xx status, and otherwise a FailedHttpResponseException with the request line and body text.
 */
package com.cynobex.mockzilla.management.internal

import com.cynobex.mockzilla.management.internal.ktor.FailedHttpResponseException

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.isSuccess

internal suspend fun HttpResponse.toResultUnit(): Result<Unit> {
    if (status.isSuccess()) {
        // Any exception from receiving the body as Unit is returned as Result.failure rather than
        // thrown.
        return runCatching { body<Unit>() }
    } else {
        return Result.failure(
            FailedHttpResponseException(
                status,
                "${request.method} ${request.url}\n${bodyAsText()}",
            ),
        )
    }
}
