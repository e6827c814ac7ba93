/*
 * Maps a Ktor HttpResponse to a Result<Unit>: a successful status yields success, and any other
 * status yields a failure that holds that status.
 */
package com.cynobex.mockzilla.management.internal

import com.cynobex.mockzilla.management.internal.ktor.FailedHttpResponseException
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.isSuccess

private suspend fun HttpResponse.toResult(): Result<Unit> {
  return if (status.isSuccess()) {
    runCatching { body<Unit>() }
  } else {
    // The failure message puts the request method and URL on one line and the response body text
    // on the next.
    Result.failure(
      FailedHttpResponseException(
        status,
        "${request.method} ${request.url}\n${bodyAsText()}"
      )
    )
  }
}
