/*
 * Checks the JSON form of the endpoint patch request and the defaults of the HTTP response models.
 * The patch test encodes a request with the shared JsonProvider.json instance and then decodes the
 * same text, so one test covers both directions of the format. The response test compares a
 * default response with its partial form and with the JSON success helper.
 */
package com.cynobex.mockzilla

import com.cynobex.mockzilla.lib.internal.models.SerializableEndpointConfigPatchRequestDto
import com.cynobex.mockzilla.lib.internal.models.SerializableEndpointPatchItemDto
import com.cynobex.mockzilla.lib.internal.models.SetOrDont
import com.cynobex.mockzilla.lib.internal.utils.JsonProvider
import com.cynobex.mockzilla.lib.models.MockzillaHttpResponse
import com.cynobex.mockzilla.lib.models.PartialMockzillaHttpResponse
import io.ktor.http.HttpStatusCode
import kotlin.test.Test
import kotlin.test.assertEquals

class LibModelsTest {
    private val json = JsonProvider.json

    @Test
    fun `patch writes only the fields that are set, nulls and statuses as values`() {
        // Only delayMs and errorStatusCode are wrapped in SetOrDont.Set, so the expected text
        // shows which fields a patch sends. Set(null) is expected to appear as an explicit null
        // rather than be dropped.
        val item = SerializableEndpointPatchItemDto(
            "k",
            delayMs = SetOrDont.Set(null),
            errorStatusCode = SetOrDont.Set(HttpStatusCode.NotFound),
        )
        // The request is built from the single item here and from a one-element list in the decode
        // check, so both forms are expected to be equal.
        val text = json.encodeToString(SerializableEndpointConfigPatchRequestDto(item))
        // The status code is expected as its number, 404 for NotFound.
        assertEquals("""{"entries":[{"key":"k","delayMs":null,"errorStatusCode":404}]}""", text)
        assertEquals(SerializableEndpointConfigPatchRequestDto(listOf(item)), json.decodeFromString(text))
    }

    @Test
    fun `http response defaults, partial and json helper`() {
        val empty = MockzillaHttpResponse()
        // A response built with no arguments is expected to be 200, with no headers and an empty
        // body.
        assertEquals(Triple(HttpStatusCode.OK, emptyMap<String, String>(), ""), Triple(empty.statusCode, empty.headers, empty.body))
        assertEquals(PartialMockzillaHttpResponse(HttpStatusCode.OK, emptyMap(), ""), empty.toPartial())
        val success = MockzillaHttpResponse.successJson("{}")
        assertEquals(mapOf("Content-Type" to "application/json"), success.headers)
        assertEquals(HttpStatusCode.OK to "{}", success.statusCode to success.body)
    }
}
