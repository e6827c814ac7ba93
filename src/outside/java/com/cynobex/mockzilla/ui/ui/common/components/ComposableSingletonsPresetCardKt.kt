/*
 * Holds composable lambdas for preset card previews: one renders nothing, one shows NoPresetCard
 * with padding, and one stacks a series of PresetCard instances in a column. The column builds a
 * single DashboardOverridePreset and derives every other card from it with copy, so name, subtitle
 * and body stay shared while type, status code and isSelectable vary. Each card gets an empty
 * click handler, so the previews have no interaction or shared state.
 */
package com.cynobex.mockzilla.ui.ui.common.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cynobex.mockzilla.lib.models.DashboardOverridePreset
import com.cynobex.mockzilla.lib.models.PartialMockzillaHttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Shared composable content used by the preset card previews.
 */
object `ComposableSingletons$PresetCardKt` {

    internal val `lambda$475152983`: @Composable () -> Unit = {}

    /**
     * The 12dp padding keeps the card off the preview edges.
     */
    internal val `lambda$744984760`: @Composable () -> Unit = {
        Box(
            modifier = Modifier.padding(12.dp)
        ) {
            NoPresetCard()
        }
    }

    /**
     * Cards are spaced 12dp apart and appear in the order they are called.
     */
    internal val `lambda$2062383790`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // trimIndent strips the common leading whitespace from the raw string, so the body
            // text starts at column zero.
            val preset = DashboardOverridePreset(
                name = "Preset Name",
                subtitle = "Preset subtitle",
                type = DashboardOverridePreset.Type.Informational,
                response = PartialMockzillaHttpResponse(
                    statusCode = HttpStatusCode.Continue,
                    body = """
    {
        "hello": "world",
        "goodbye": "ice-cream",
        "neither": "biscuits",
    }
                            """
                        .trimIndent()
                )
            )
            preset.also {
                // Only this card uses the Selected variant, while every later card is Selectable,
                // so the two variants can be compared on the same data.
                PresetCard(PresetCardVariant.Selected, it, {})
            }
            // This copy sets the same type and status as the base preset, so it differs from the
            // first card only by variant.
            preset.copy(
                type = DashboardOverridePreset.Type.Informational,
                response = preset.response.copy(statusCode = HttpStatusCode.Continue)
            ).also {
                PresetCard(PresetCardVariant.Selectable, it, {})
            }
            preset.copy(
                type = DashboardOverridePreset.Type.Success,
                response = preset.response.copy(statusCode = HttpStatusCode.OK)
            ).also {
                PresetCard(PresetCardVariant.Selectable, it, {})
            }
            preset.copy(
                type = DashboardOverridePreset.Type.Redirect,
                response = preset.response.copy(statusCode = HttpStatusCode.TemporaryRedirect)
            ).also {
                PresetCard(PresetCardVariant.Selectable, it, {})
            }
            preset.copy(
                type = DashboardOverridePreset.Type.ServerError,
                response = preset.response.copy(statusCode = HttpStatusCode.InternalServerError)
            ).also {
                PresetCard(PresetCardVariant.Selectable, it, {})
            }
            // Pairs the ServerError type with a 200 status, so the type and status do not match.
            preset.copy(
                type = DashboardOverridePreset.Type.ServerError,
                response = preset.response.copy(statusCode = HttpStatusCode.OK)
            ).also {
                PresetCard(PresetCardVariant.Selectable, it, {})
            }
            // The status is cleared to null and isSelectable is set explicitly to true.
            preset.copy(
                type = DashboardOverridePreset.Type.ServerError,
                response = preset.response.copy(statusCode = null),
                isSelectable = true
            ).also {
                PresetCard(PresetCardVariant.Selectable, it, {})
            }
            // Both type and status are null here, the emptiest preset in the set.
            preset.copy(
                type = null,
                response = preset.response.copy(statusCode = null),
                isSelectable = true
            ).also {
                PresetCard(PresetCardVariant.Selectable, it, {})
            }
        }
    }
}
