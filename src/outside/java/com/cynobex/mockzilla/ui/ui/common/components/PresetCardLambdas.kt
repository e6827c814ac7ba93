/*
 * Holds ready-made composable lambdas in one object so callers can pass them as content slots: an
 * edit icon, a padded no-preset card, an empty slot and a column of preset cards. The preset-card
 * lambda builds one base preset and derives every other card from it with copy, changing only the
 * type, the status code and isDefault. The lambdas share no state and can be used in any order.
 */
package com.cynobex.mockzilla.ui.ui.common.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cynobex.mockzilla.lib.models.DashboardOverridePreset
import com.cynobex.mockzilla.lib.models.DashboardOverridePreset.Type
import com.cynobex.mockzilla.lib.models.PartialMockzillaHttpResponse
import com.cynobex.mockzilla.ui.ui.common.assets.EditUnderscore

import io.ktor.http.HttpStatusCode

object PresetCardLambdas {
    /**
     * The icon has no content description, so screen readers get no label for it; the 4dp vertical
     * padding is its only spacing.
     */
    val iconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.EditUnderscore,
            contentDescription = null,
            modifier = Modifier.padding(
                vertical = 4.dp,
            ),
        )
    }

    /**
     * Wraps NoPresetCard in 12dp padding, the same padding the preset column uses, so both states
     * line up when swapped.
     */
    val noPresetCardLambda: @Composable () -> Unit = {
        Box(modifier = Modifier.padding(12.dp)) {
            NoPresetCard()
        }
    }

    /**
     * A no-op slot for callers that need a composable lambda but should draw nothing.
     */
    val emptyLambda: @Composable () -> Unit = {}

    /**
     * The cards are stacked with 12dp between them, and the column itself has 12dp padding.
     */
    val presetCardsLambda: @Composable () -> Unit = {
        Column(
            Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // trimIndent strips the indentation shared by the body's lines and drops the blank
            // first and last lines, so the body starts at the opening brace.
            val preset = DashboardOverridePreset(
                name = "Preset Name",
                subtitle = "Preset subtitle",
                type = Type.Informational,
                response = PartialMockzillaHttpResponse(
                    httpStatusCode = HttpStatusCode.Continue,
                    stringBody = """
                                {
                                    "hello": "world",
                                    "goodbye": "ice-cream",
                                    "neither": "biscuits",
                                }
                    """.trimIndent(),
                )
            )

            // Only this card starts Selected; every card after it starts Selectable.
            PresetCard(
                defaultVariant = PresetCardVariant.Selected,
                preset = preset,
                onEditClicked = {}
            )

            // Type and status repeat the base preset's values, so this card differs from the first
            // only in its variant.
            PresetCard(
                defaultVariant = PresetCardVariant.Selectable,
                preset = preset.copy(
                    type = Type.Informational,
                    response = preset.response.copy(
                        httpStatusCode = HttpStatusCode.Continue,
                    )
                ),
                onEditClicked = {},
            )

            // Each card from here pairs a type with a status code from the matching class, such as
            // Success with 200 OK.
            PresetCard(
                defaultVariant = PresetCardVariant.Selectable,
                preset = preset.copy(
                    type = Type.Success,
                    response = preset.response.copy(
                        httpStatusCode = HttpStatusCode.OK,
                    )
                ),
                onEditClicked = {},
            )

            PresetCard(
                defaultVariant = PresetCardVariant.Selectable,
                preset = preset.copy(
                    type = Type.Redirect,
                    response = preset.response.copy(
                        httpStatusCode = HttpStatusCode.TemporaryRedirect,
                    )
                ),
                onEditClicked = {},
            )

            PresetCard(
                defaultVariant = PresetCardVariant.Selectable,
                preset = preset.copy(
                    type = Type.ServerError,
                    response = preset.response.copy(
                        httpStatusCode = HttpStatusCode.InternalServerError,
                    )
                ),
                onEditClicked = {},
            )

            // Type and status code are set separately, so this card shows ServerError together
            // with a 200 OK code.
            PresetCard(
                defaultVariant = PresetCardVariant.Selectable,
                preset = preset.copy(
                    type = Type.ServerError,
                    response = preset.response.copy(
                        httpStatusCode = HttpStatusCode.OK,
                    )
                ),
                onEditClicked = {},
            )

            // A null status code with isDefault set shows how a default preset looks when it has
            // no code.
            PresetCard(
                defaultVariant = PresetCardVariant.Selectable,
                preset = preset.copy(
                    type = Type.ServerError,
                    response = preset.response.copy(
                        httpStatusCode = null,
                    ),
                    isDefault = true,
                ),
                onEditClicked = {},
            )

            // Here the type is also null, so neither a type nor a status code is given to the
            // card.
            PresetCard(
                defaultVariant = PresetCardVariant.Selectable,
                preset = preset.copy(
                    type = null,
                    response = preset.response.copy(
                        httpStatusCode = null,
                    ),
                    isDefault = true,
                ),
                onEditClicked = {},
            )
        }
    }
}
