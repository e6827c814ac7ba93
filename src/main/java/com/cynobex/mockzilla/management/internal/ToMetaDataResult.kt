package com.cynobex.mockzilla.management.internal

import com.cynobex.mockzilla.lib.models.MetaData
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess

/** Converts a [HttpResponse] to a [Result] for a call returning [MetaData]. */
internal suspend fun HttpResponse.toMetaDataResult(): Result<MetaData> {
    return if (this.status.isSuccess()) {
        // Only 2xx bodies are parsed; a deserialization error becomes a failed Result instead of
        // throwing.
        runCatching { this.body<MetaData>() }
    } else {
        Result.failure(Exception("Failed network call ($status), see logs"))
    }
}
