package com.cynobex.mockzilla.lib.internal.utils

import kotlinx.serialization.json.Json

/** The one Json configuration shared by the client and the models. */
object JsonProvider {
    val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = false
        explicitNulls = true
    }
}
