package com.cynobex.mockzilla.lib.models

import kotlinx.serialization.Serializable

/** A named response that the dashboard offers for an endpoint. */
@Serializable
data class DashboardOverridePreset(
    val name: String,
    val subtitle: String? = null,
    val type: Type,
    val response: PartialMockzillaHttpResponse,
) {
    enum class Type { Informational, Success, Redirect, ClientError, ServerError }
}
