package com.cynobex.mockzilla.management.internal.ktor

import io.ktor.http.HttpStatusCode

/** A device answered with a status other than 2xx; [responseBody] is the request line and the reply. */
class FailedHttpResponseException(
    val response: HttpStatusCode,
    val responseBody: String,
) : Exception(responseBody)
