/*
 * Holds a serializable mock HTTP response that defaults to 200 OK, no headers and an empty body,
 * and can be copied into a partial response.
 */
package com.cynobex.mockzilla.lib.models

import com.cynobex.mockzilla.lib.internal.utils.HttpStatusCodeSerializer
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.Serializable

/**
 * The status code is encoded through HttpStatusCodeSerializer.
 */
@Serializable
data class MockzillaHttpResponse(
    @Serializable(with = HttpStatusCodeSerializer::class) val statusCode: HttpStatusCode = HttpStatusCode.OK,
    val headers: Map<String, String> = mapOf(),
    val body: String = ""
) {
  /** Converts this into a PartialMockzillaHttpResponse. */
  fun toPartial() =
      PartialMockzillaHttpResponse(
          statusCode = statusCode,
          headers = headers,
          body = body,
      )

  /**
   * successJson keeps the default 200 status and sets only Content-Type, so successJson() gives an
   * empty body typed as JSON.
   */
  companion object {

    // Convenience creators

    /** Creates a json response that returns 200. */
    fun successJson(body: String = "") =
        MockzillaHttpResponse(
            headers = mapOf("Content-Type" to "application/json"),
            body = body,
        )
  }
}
