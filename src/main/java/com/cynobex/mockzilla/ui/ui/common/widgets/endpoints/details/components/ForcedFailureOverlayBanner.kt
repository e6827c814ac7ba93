/*
 * Draws a full-size translucent scrim over its parent, with a centered error-colored banner saying
 * that API failure is being forced. The title and subtitle come from the endpoint-details strings,
 * which by default are read from LocalStrings. Two previews render the overlay on a light and a
 * dark PreviewSurface.
 */
package com.cynobex.mockzilla.ui.ui.common.widgets.endpoints.details.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.cynobex.mockzilla.ui.i18n.LocalStrings
import com.cynobex.mockzilla.ui.i18n.Strings
import com.cynobex.mockzilla.ui.ui.common.assets.LightningBolt
import com.cynobex.mockzilla.ui.ui.common.components.PreviewSurface

/**
 * borderShape clips only the scrim's background, so passing the shape of the card underneath keeps
 * the tint inside its rounded corners.
 */
@Composable
fun ForcedFailureOverlayBanner(
    strings: Strings.Widgets.EndpointDetails = LocalStrings.current.widgets.endpointDetails,
    borderShape: Shape = RoundedCornerShape(12.dp),
) {
    // Background comes before padding in the chain, so the 80%-alpha surface tint covers the full
    // area while the 12dp horizontal padding only insets the banner. Merged semantics let
    // accessibility services announce title and subtitle as one item. zIndex 1 draws the overlay
    // above siblings left at the default 0. The banner's background blends 10% errorContainer over
    // surface, giving a tint that stays opaque when surface is opaque.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                MaterialTheme.colorScheme.surface.copy(alpha = 0.8f),
                shape = borderShape,
            )
            // Pointer input handler on the overlay
            .pointerInput(Unit) {
            }
            .semantics(mergeDescendants = true) {}
            .padding(horizontal = 12.dp)
            .zIndex(1f),
        contentAlignment = Alignment.Center,
    ) {
        // Banner row with icon + text
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.1f)
                        .compositeOver(MaterialTheme.colorScheme.surface),
                    RoundedCornerShape(8.dp),
                )
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null content description marks the bolt as decorative, so only the two texts are
            // announced.
            Icon(
                imageVector = Icons.LightningBolt,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.error,
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Title and subtitle share the error color and differ only in typography.
                Text(
                    text = strings.forcedApiFailureBannerTitle,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = strings.forcedApiFailureBannerSubtitle,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

@Preview
@Composable
private fun ForcedFailureOverlayBannerPreview() {
    // Uses PreviewSurface's default theme and the composable's default arguments.
    PreviewSurface {
        ForcedFailureOverlayBanner()
    }
}

@Preview
@Composable
private fun ForcedFailureOverlayBannerDarkPreview() {
    // Same overlay with darkTheme set, to check the scrim and error colors in dark mode.
    PreviewSurface(darkTheme = true) {
        ForcedFailureOverlayBanner()
    }
}
