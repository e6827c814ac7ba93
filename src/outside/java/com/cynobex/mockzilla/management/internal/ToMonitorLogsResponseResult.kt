package com.cynobex.mockzilla.management.internal

import com.cynobex.mockzilla.lib.internal.models.MonitorLogsResponse
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess

/** Converts a [HttpResponse] to a [Result] for a call returning [MonitorLogsResponse]. */
internal suspend fun HttpResponse.toMonitorLogsResponseResult(): Result<MonitorLogsResponse> {
    return if (this.status.isSuccess()) {
        runCatching { this.body<MonitorLogsResponse>() }
    } else {
        // Non-2xx statuses leave the body unread; the failure message carries only the status, not
        // server details.
        Result.failure(Exception("Failed network call ($status), see logs"))
    }
}
