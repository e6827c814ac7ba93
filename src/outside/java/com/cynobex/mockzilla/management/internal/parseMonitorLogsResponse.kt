/*
 * Maps an HTTP response to a Result<MonitorLogsResponse>, keeping decode errors and non-success
 * statuses as failure values.
 */
package com.cynobex.mockzilla.management.internal

import com.cynobex.mockzilla.lib.internal.models.MonitorLogsResponse
import com.cynobex.mockzilla.management.internal.ktor.FailedHttpResponseException
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

/**
 * isSuccess() accepts only 2xx codes, so a redirect or error status goes to the failure branch
 * without decoding the body.
 */
private suspend fun HttpResponse.parseMonitorLogsResponse(): Result<MonitorLogsResponse> =
    if (status.isSuccess()) {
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
                    append(request.method)
                    append(" ${request.url}\n")
                    // bodyAsText() suspends to read the whole error body into the exception
                    // message.
                    append(bodyAsText())
                }
            )
        )
    }
