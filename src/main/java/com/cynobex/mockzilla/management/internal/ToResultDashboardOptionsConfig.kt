/*
 * Turns an HTTP response into a Result. A 2xx status yields the decoded DashboardOptionsConfig;
 * any other status yields a FailedHttpResponseException carrying the status, the request line and
 * the raw body.
 */
package com.cynobex.mockzilla.management.internal

import com.cynobex.mockzilla.lib.models.DashboardOptionsConfig
import com.cynobex.mockzilla.management.internal.ktor.FailedHttpResponseException

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.isSuccess

internal suspend fun HttpResponse.toResultDashboardOptionsConfig(): Result<DashboardOptionsConfig> {
    if (status.isSuccess()) {
        // Decoding errors, such as a body that does not fit the type, come back as Result.failure
        // instead of being thrown.
        return runCatching { body() }
    } else {
        return Result.failure(
            FailedHttpResponseException(
                status,
                "${request.method} ${request.url}\n${bodyAsText()}",
            ),
        )
    }
}
