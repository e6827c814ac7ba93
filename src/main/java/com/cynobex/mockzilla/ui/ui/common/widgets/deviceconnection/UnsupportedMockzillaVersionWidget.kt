/*
 * Lays out a centered full-screen notice made of the logo and three localized texts from the
 * unsupportedMockzilla strings group. The public widget only forwards to the content composable,
 * and the preview renders that same content inside a preview surface.
 */
package com.cynobex.mockzilla.ui.ui.common.widgets.deviceconnection

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cynobex.mockzilla.ui.i18n.LocalStrings
import com.cynobex.mockzilla.ui.i18n.Strings
import com.cynobex.mockzilla.ui.ui.common.components.PreviewSurface
import com.cynobex.mockzilla.ui.ui.common.utils.mockzillaLogoResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun UnsupportedDeviceMockzillaVersionWidget(
) {
    // Passes no arguments, so strings falls back to LocalStrings.current of the caller's
    // composition.
    UnsupportedDeviceMockzillaVersionContent(
    )
}

@Composable
fun UnsupportedDeviceMockzillaVersionContent(
    strings: Strings = LocalStrings.current,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = mockzillaLogoResource(),
            contentDescription = null,
            modifier = Modifier.height(100.dp).padding(bottom = 8.dp),
        )

        Text(
            text = strings.widgets.unsupportedMockzilla.heading,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineLarge,
        )

        Text(
            text = strings.widgets.unsupportedMockzilla.subtitle,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall,
        )

        // The spacer is itself a child, so the footer gets 8 + 4 + 8 = 20dp above it.
        Spacer(Modifier.height(4.dp))

        Text(
            text = strings.widgets.unsupportedMockzilla.footer,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

@Preview
@Composable
private fun UnsupportedDeviceMockzillaVersionPreview() {
    PreviewSurface {
        UnsupportedDeviceMockzillaVersionContent(
        )
    }
}
