package com.cynobex.mockzilla.management.internal

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess

/** Converts a [HttpResponse] to a [Result] for a call returning [Unit]. */
internal suspend fun HttpResponse.toUnitResult(): Result<Unit> {
    // Any 2xx status, not just 200, succeeds here; other statuses fail without throwing.
    return if (this.status.isSuccess()) {
        runCatching { this.body<Unit>() }
    } else {
        Result.failure(Exception("Failed network call ($status), see logs"))
    }
}
