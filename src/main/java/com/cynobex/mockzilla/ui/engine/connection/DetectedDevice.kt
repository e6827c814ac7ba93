package com.cynobex.mockzilla.ui.engine.connection

import com.cynobex.mockzilla.lib.models.MetaData

/** A mock server found on the network, under its service [name]. */
data class DetectedDevice(
    val name: String,
    val hostAddress: String,
    val port: Int,
    val state: State,
    val metaData: MetaData? = null,
) {
    enum class State { Resolving, Resolved, Failed }

    fun prettyName(): String = metaData?.deviceModel ?: name
}
