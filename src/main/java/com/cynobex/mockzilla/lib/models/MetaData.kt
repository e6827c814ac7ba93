package com.cynobex.mockzilla.lib.models

import kotlinx.serialization.Serializable

/** What a device tells of the app that runs the mock server. */
@Serializable
data class MetaData(
    val appName: String,
    val deviceModel: String,
    val mockzillaVersion: String,
)
