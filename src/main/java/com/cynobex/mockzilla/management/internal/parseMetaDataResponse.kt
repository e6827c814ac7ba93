/*
 * Turns an HTTP response into a Result<MetaData>, so callers receive either the decoded body or a
 * failure value rather than a thrown exception.
 */
package com.cynobex.mockzilla.management.internal

import com.cynobex.mockzilla.lib.models.MetaData
import com.cynobex.mockzilla.management.internal.ktor.FailedHttpResponseException
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.isSuccess

private suspend fun HttpResponse.parseMetaDataResponse(): Result<MetaData> =
    if (status.isSuccess()) {
        try {
            // body() takes MetaData as its target type from the declared Result type.
            Result.success(body())
        } catch (exception: Throwable) {
            Result.failure(exception)
        }
    } else {
        Result.failure(
            FailedHttpResponseException(
                status,
                buildString {
                    // The message starts with the method and URL on one line, then the raw
                    // response text.
                    append(request.method)
                    append(" ${request.url}\n")
                    append(bodyAsText())
                }
            )
        )
    }
