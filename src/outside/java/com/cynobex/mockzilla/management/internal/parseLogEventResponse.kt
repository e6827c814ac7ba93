/*
 * Wraps an HTTP response as a Result<LogEvent>, decoding the body on success and otherwise
 * reporting the status, request and server text.
 */
package com.cynobex.mockzilla.management.internal

import com.cynobex.mockzilla.lib.internal.models.LogEvent
import com.cynobex.mockzilla.management.internal.ktor.FailedHttpResponseException
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

private suspend fun HttpResponse.parseLogEventResponse(): Result<LogEvent> =
    if (status.isSuccess()) {
        // Any exception thrown while decoding is caught and returned as a failure, not rethrown.
        try {
            Result.success(body())
        } catch (exception: Throwable) {
            Result.failure(exception)
        }
    } else {
        Result.failure(
            FailedHttpResponseException(
                status,
                buildString {
                    // For example, "POST <url>" followed by a newline and the error body.
                    append(request.method)
                    append(" ${request.url}\n")
                    append(bodyAsText())
                }
            )
        )
    }
