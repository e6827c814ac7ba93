/*
 * Serializable request body holding a list of patch item DTOs, with a shortcut constructor for a
 * single item.
 */
package com.cynobex.mockzilla.lib.internal.models

import com.cynobex.mockzilla.lib.InternalMockzillaApi
import kotlinx.serialization.Serializable

@Serializable
@InternalMockzillaApi
data class SerializableEndpointConfigPatchRequestDto(
    val entries: List<SerializableEndpointPatchItemDto>,
) {
    /**
     * Wraps the one item in a one-element list, so it serializes the same way as a multi-item
     * request.
     */
    constructor(entry: SerializableEndpointPatchItemDto) : this(listOf(entry))
}
