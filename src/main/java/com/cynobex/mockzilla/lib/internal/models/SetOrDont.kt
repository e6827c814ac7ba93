package com.cynobex.mockzilla.lib.internal.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A patch field: [Set] carries a value (null included) and is written as the bare value;
 * [DoNotSet] is the default, so a field left at it is not written at all.
 */
@Serializable(with = SetOrDontSerializer::class)
sealed interface SetOrDont<out T> {
    data class Set<T>(val value: T) : SetOrDont<T>

    data object DoNotSet : SetOrDont<Nothing>
}

class SetOrDontSerializer<T>(private val valueSerializer: KSerializer<T>) : KSerializer<SetOrDont<T>> {
    override val descriptor = valueSerializer.descriptor

    override fun serialize(encoder: Encoder, value: SetOrDont<T>) = when (value) {
        is SetOrDont.Set -> valueSerializer.serialize(encoder, value.value)
        SetOrDont.DoNotSet -> throw IllegalStateException("DoNotSet is never written")
    }

    override fun deserialize(decoder: Decoder): SetOrDont<T> = SetOrDont.Set(valueSerializer.deserialize(decoder))
}
