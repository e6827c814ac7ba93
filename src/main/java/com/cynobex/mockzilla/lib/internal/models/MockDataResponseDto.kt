/*
 * Carries the reply of the device's mock-data call: one entry per endpoint, decoded with status
 * codes as plain numbers.
 */
package com.cynobex.mockzilla.lib.internal.models

import com.cynobex.mockzilla.lib.InternalMockzillaApi
import com.cynobex.mockzilla.lib.internal.utils.HttpStatusCodeSerializer
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.Serializable

/** Every endpoint of a device with its current values; null where a value is unset. */
@Serializable
@InternalMockzillaApi
data class MockDataResponseDto(val entries: List<MockDataEntryDto>)

/**
 * Only key and name are required; every other field defaults to null, so a reply that leaves one
 * out still decodes. The key is what update calls and the endpoint list use to identify the entry.
 */
@Serializable
@InternalMockzillaApi
data class MockDataEntryDto(
    val key: String,
    val name: String,
    val shouldFail: Boolean? = null,
    val delayMs: Int? = null,
    val defaultHeaders: Map<String, String>? = null,
    val defaultBody: String? = null,
    @Serializable(with = HttpStatusCodeSerializer::class) val defaultStatusCode: HttpStatusCode? = null,
    val errorBody: String? = null,
    val errorHeaders: Map<String, String>? = null,
    @Serializable(with = HttpStatusCodeSerializer::class) val errorStatusCode: HttpStatusCode? = null,
)
