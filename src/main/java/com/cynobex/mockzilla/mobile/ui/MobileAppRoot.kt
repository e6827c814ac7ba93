/*
 * Shows a close button above the device management view, pointed at the local host, so an app can
 * manage its own mock server from inside itself.
 */
package com.cynobex.mockzilla.mobile.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cynobex.mockzilla.management.MockzillaConnectionConfig
import com.cynobex.mockzilla.ui.i18n.LocalStrings
import com.cynobex.mockzilla.ui.ui.common.DeviceRoot
import com.cynobex.mockzilla.ui.ui.common.components.buttons.CustomIconButton

/** The management view of the app the sheet runs in: its own server on this device. */
@Composable
fun MobileAppRoot(onDismiss: () -> Unit) {
    // The port comes from the mockzilla.port system property, 8080 if unset; a non-numeric value
    // makes toInt throw. As a data class, an equal config on each recomposition lets DeviceRoot
    // keep its view model.
    val connection = MockzillaConnectionConfig("127.0.0.1", System.getProperty("mockzilla.port", "8080").toInt())
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth()) {
            // The weighted spacer takes all free width, pushing the button to the right edge.
            Spacer(Modifier.weight(1f))
            CustomIconButton(
                onClick = onDismiss,
                imageVector = Icons.Default.Close,
                iconTint = MaterialTheme.colorScheme.onSurfaceVariant,
                contentDescription = LocalStrings.current.common.closeDescription,
            )
        }
        DeviceRoot(connection)
    }
}
