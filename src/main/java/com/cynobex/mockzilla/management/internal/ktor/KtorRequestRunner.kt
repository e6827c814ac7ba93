/*
 * Runs a caller-supplied request against the shared HttpClient and turns the outcome into a Result
 * instead of letting errors escape. Exceptions from the request become failures, except
 * cancellation, which is rethrown. A 2xx response body is deserialized into the reified type, and
 * any other status becomes a FailedHttpResponseException.
 */
package com.cynobex.mockzilla.management.internal.ktor

import com.cynobex.mockzilla.lib.internal.utils.multiPlatformIo
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** @suppress internal API */
public class KtorRequestRunner(@PublishedApi internal val client: HttpClient) {
    public suspend inline operator fun <reified SuccessType> invoke(block: (HttpClient) -> HttpResponse): Result<SuccessType> {
        val result = runCatching {
            block(client)
        }

        val resultException = result.exceptionOrNull()
        return when {
            result.isSuccess -> {
                result.getOrThrow().toResult()
            }
            // Rethrown rather than wrapped, so coroutine cancellation still reaches the caller's
            // scope.
            resultException is CancellationException -> {
                throw resultException
            }
            else -> {
                // The fallback only satisfies the non-null type, since a failed Result always
                // holds an exception.
                Result.failure(resultException ?: Exception("Unexpected Ktor error"))
            }
        }
    }

    /**
     * Required because the public inline invoke calls this internal member.
     */
    @PublishedApi
    internal suspend inline fun <reified SuccessType> HttpResponse.toResult(): Result<SuccessType> {
        return withContext(Dispatchers.multiPlatformIo) {
            when {
                status.isSuccess() -> {
                    try {
                        Result.success(body())
                    } catch (e: Throwable) {
                        // A body that fails to deserialize becomes a failure instead of throwing.
                        Result.failure(e)
                    }
                }
                else -> {
                    // The message starts with the request line, for example "GET <url>", then a
                    // newline and the raw body text.
                    val exception = FailedHttpResponseException(
                        response = status,
                        responseBody = "${request.method} ${request.url}\n${bodyAsText()}"
                    )
                    Result.failure(exception)
                }
            }
        }
    }
}
