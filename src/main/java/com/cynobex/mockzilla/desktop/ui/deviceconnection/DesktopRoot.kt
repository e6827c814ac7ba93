/*
 * Builds the desktop screen from a device detector and a connection choice: the detector's device
 * list feeds a list on the left, and tapping a device sets the connection that opens its
 * management view on the right. The detector lives as long as this composable and is closed when
 * it leaves the composition.
 */
package com.cynobex.mockzilla.desktop.ui.deviceconnection

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cynobex.mockzilla.management.MockzillaConnectionConfig
import com.cynobex.mockzilla.ui.engine.connection.DetectedDevice
import com.cynobex.mockzilla.ui.engine.connection.DeviceDetectionEngine
import com.cynobex.mockzilla.ui.i18n.LocalStrings
import com.cynobex.mockzilla.ui.ui.common.DeviceRoot
import com.cynobex.mockzilla.ui.ui.common.components.SectionTitle
import com.cynobex.mockzilla.ui.ui.common.theme.MockzillaTheme

/** The desktop window's content: the devices found, and the view of the one connected to. */
@Composable
fun DesktopRoot() = MockzillaTheme {
    // remember keeps one engine across recompositions, so start runs only once; the
    // DisposableEffect below closes it when DesktopRoot leaves.
    val engine = remember { DeviceDetectionEngine().apply { start() } }
    DisposableEffect(engine) { onDispose { engine.close() } }
    val devices by engine.devices.collectAsState()
    // Null until a device is tapped, so nothing is shown beside the list at first; tapping another
    // device replaces it.
    var connection by remember { mutableStateOf<MockzillaConnectionConfig?>(null) }
    Surface(Modifier.fillMaxSize()) {
        Row {
            DevicesList(devices, { connection = MockzillaConnectionConfig(it.hostAddress, it.port) }, Modifier.width(360.dp).fillMaxHeight())
            connection?.let { DeviceRoot(it, Modifier.weight(1f)) }
        }
    }
}

@Composable
fun DevicesList(devices: List<DetectedDevice>, onTapDevice: (DetectedDevice) -> Unit, modifier: Modifier = Modifier) {
    val strings = LocalStrings.current
    val listItem = DevicesListItem(devices, strings, onTapDevice)
    Column(modifier.padding(8.dp)) {
        SectionTitle(label = strings.widgets.deviceConnection.devicesTitle)
        if (devices.isEmpty()) Text(strings.widgets.deviceConnection.noDevices, Modifier.padding(8.dp))
        LazyColumn {
            // Keys are device names, which must be unique within the list; the engine keeps at
            // most one entry per name.
            items(devices.size, key = { devices[it].name }) { index -> with(listItem) { invoke(index) } }
        }
    }
}
