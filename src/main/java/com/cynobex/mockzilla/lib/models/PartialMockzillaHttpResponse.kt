package com.cynobex.mockzilla.lib.models

import com.cynobex.mockzilla.lib.internal.utils.HttpStatusCodeSerializer
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.Serializable

/** A response of which any part may be left out. */
@Serializable
data class PartialMockzillaHttpResponse(
    @Serializable(with = HttpStatusCodeSerializer::class) val statusCode: HttpStatusCode? = null,
    val headers: Map<String, String>? = null,
    val body: String? = null,
)
