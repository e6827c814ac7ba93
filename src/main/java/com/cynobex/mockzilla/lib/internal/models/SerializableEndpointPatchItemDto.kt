package com.cynobex.mockzilla.lib.internal.models

import com.cynobex.mockzilla.lib.InternalMockzillaApi
import com.cynobex.mockzilla.lib.internal.utils.HttpStatusCodeSerializer
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.Serializable

/** The change to one endpoint; only the fields that are [SetOrDont.Set] are written. */
@Serializable
@InternalMockzillaApi
data class SerializableEndpointPatchItemDto(
    val key: String,
    val shouldFail: SetOrDont<Boolean?> = SetOrDont.DoNotSet,
    val delayMs: SetOrDont<Int?> = SetOrDont.DoNotSet,
    val defaultHeaders: SetOrDont<Map<String, String>?> = SetOrDont.DoNotSet,
    val defaultBody: SetOrDont<String?> = SetOrDont.DoNotSet,
    val defaultStatusCode: SetOrDont<@Serializable(with = HttpStatusCodeSerializer::class) HttpStatusCode?> = SetOrDont.DoNotSet,
    val errorBody: SetOrDont<String?> = SetOrDont.DoNotSet,
    val errorHeaders: SetOrDont<Map<String, String>?> = SetOrDont.DoNotSet,
    val errorStatusCode: SetOrDont<@Serializable(with = HttpStatusCodeSerializer::class) HttpStatusCode?> = SetOrDont.DoNotSet,
)
