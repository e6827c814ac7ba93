package com.cynobex.mockzilla.lib.models

import kotlinx.serialization.Serializable

/** The presets offered for one endpoint. */
@Serializable
data class DashboardOptionsConfig(
    val successPresets: List<DashboardOverridePreset> = emptyList(),
    val errorPresets: List<DashboardOverridePreset> = emptyList(),
)
