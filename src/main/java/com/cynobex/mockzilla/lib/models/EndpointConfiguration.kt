package com.cynobex.mockzilla.lib.models

/** An endpoint of the app; here only its key. */
class EndpointConfiguration {
    data class Key(val value: String)
}
