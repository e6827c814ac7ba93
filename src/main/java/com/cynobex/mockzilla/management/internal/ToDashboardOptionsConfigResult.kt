/*
 * Maps an HTTP response to a Result of DashboardOptionsConfig, so errors come back as failure
 * values rather than thrown exceptions.
 */
package com.cynobex.mockzilla.management.internal

import com.cynobex.mockzilla.lib.models.DashboardOptionsConfig
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import kotlinx.coroutines.coroutineScope

private suspend fun HttpResponse.toResult(): Result<DashboardOptionsConfig> = coroutineScope {
    if (status.isSuccess()) {
        Result.runCatching {
            body<DashboardOptionsConfig>()
        }
    } else {
        // Only statuses outside 200..299, for example 404, reach this branch, and the body is
        // never read.
        Result.failure(
            Exception("Failed network call (${status}), see logs")
        )
    }
}
