/*
 * Maps a detected device's state to what the device list shows for it: a small tinted dot and a
 * matching tooltip text from the current Strings.
 */
package com.cynobex.mockzilla.desktop.ui.deviceconnection

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cynobex.mockzilla.ui.engine.connection.DetectedDevice
import com.cynobex.mockzilla.ui.i18n.Strings
import com.cynobex.mockzilla.ui.ui.common.theme.onSurfaceFaint

/** A dot in the colour of the device's state. */
@Composable
fun DevicesListTooltip(device: DetectedDevice) = Icon(
    Icons.Default.Circle,
    contentDescription = null,
    modifier = Modifier.padding(end = 12.dp).size(10.dp),
    tint = when (device.state) {
        // Faint while the meta data is still being fetched, primary once it has arrived, error
        // colour when the fetch failed.
        DetectedDevice.State.Resolving -> MaterialTheme.colorScheme.onSurfaceFaint
        DetectedDevice.State.Resolved -> MaterialTheme.colorScheme.primary
        DetectedDevice.State.Failed -> MaterialTheme.colorScheme.error
    },
)

/**
 * Both whens cover every State without an else, so a new State fails to compile until it gets a
 * colour and a text here.
 */
fun DetectedDevice.State.toolTipText(strings: Strings): String = with(strings.widgets.deviceConnection) {
    when (this@toolTipText) {
        DetectedDevice.State.Resolving -> stateResolving
        DetectedDevice.State.Resolved -> stateResolved
        DetectedDevice.State.Failed -> stateFailed
    }
}
