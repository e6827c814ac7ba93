/*
 * Runs a caller's request block against the held client and turns the outcome into a Result: a
 * thrown exception becomes a failure, except cancellation, which is rethrown, and a returned
 * response is checked for a success status before its body is decoded into SuccessType on the IO
 * dispatcher.
 */
package com.cynobex.mockzilla.management.internal.ktor

import com.cynobex.mockzilla.lib.internal.utils.multiPlatformIo
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Provides a framework for the execution of ktor requests.
 */
internal class KtorRequestRunner(val client: HttpClient) {

    /**
     * Runs the supplied [block] with errors wrapped in a [Result]
     */
    internal suspend inline operator fun <reified SuccessType> invoke(
        block: HttpClient.() -> HttpResponse
    ): Result<SuccessType> {
        // runCatching also catches cancellation, which is why the check below rethrows it.
        val result = runCatching { block(client) }
        val exception = result.exceptionOrNull()
        if (result.isSuccess) {
            return result.getOrThrow().toResult()
        }
        if (exception is CancellationException) throw exception
        return Result.failure(exception ?: Exception("Unexpected Ktor error"))
    }

    /**
     * Maps this [HttpResponse] to a [Result]
     */
    private suspend inline fun <reified SuccessType> HttpResponse.toResult(): Result<SuccessType> =
        withContext(Dispatchers.multiPlatformIo) {
            // A body that fails to decode into SuccessType also ends as a failure.
            if (status.isSuccess()) runCatching { body() }
            else Result.failure(Exception("Failed network call ($status), see logs"))
        }
}
