/*
 * Converts Ktor status codes to and from a bare JSON integer for the models whose status fields
 * are marked with it.
 */
package com.cynobex.mockzilla.lib.internal.utils

import io.ktor.http.HttpStatusCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Writes a status as its number and reads it back. */
object HttpStatusCodeSerializer : KSerializer<HttpStatusCode> {
    override val descriptor = PrimitiveSerialDescriptor("HttpStatusCode", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: HttpStatusCode) = encoder.encodeInt(value.value)

    /**
     * Only the number is read, so the reason phrase comes from HttpStatusCode.fromValue, not from
     * the sender.
     */
    override fun deserialize(decoder: Decoder): HttpStatusCode = HttpStatusCode.fromValue(decoder.decodeInt())
}
