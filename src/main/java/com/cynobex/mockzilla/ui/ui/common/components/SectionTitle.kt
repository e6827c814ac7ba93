/*
 * Draws a muted, letter-spaced uppercase heading followed by a divider that fills the rest of the
 * row width. Light and dark previews wrap it in PreviewSurface.
 */
package com.cynobex.mockzilla.ui.ui.common.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em

import com.cynobex.mockzilla.lib.InternalMockzillaApi
import com.cynobex.mockzilla.ui.ui.common.theme.onSurfaceMuted

/**
 * Uppercase section label with a trailing horizontal rule.
 */
@InternalMockzillaApi
@Composable
public fun SectionTitle(
    modifier: Modifier = Modifier,
    label: String,
) {
    val scheme = MaterialTheme.colorScheme
    // fillMaxWidth gives the row a fixed width, so the weighted divider can take whatever space
    // the text leaves.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Callers may pass the label in any case. 0.08em scales with the font size, so a 10sp font
        // gets 0.8sp spacing.
        Text(
            text = label.uppercase(),
            style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 0.08.em),
            color = scheme.onSurfaceMuted,
        )
        // weight(1f) sizes the rule after the label is measured, so a longer label shortens the
        // rule.
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            color = scheme.outline,
        )
    }
}

@Preview
@Composable
private fun SectionTitlePreview() {
    PreviewSurface {
        SectionTitle(label = "Scenarios")
    }
}

@Preview
@Composable
private fun SectionTitleDarkPreview() {
    // Renders the same title under the dark scheme to check the muted and outline colors.
    PreviewSurface(darkTheme = true) {
        SectionTitle(label = "Filters")
    }
}
