/*
 * Draws one row of a list of detected devices: a status tooltip, the device's name and address,
 * and either a progress spinner or a connect button. The class holds the device list, the strings
 * and the tap callback, and a lazy list calls it once per index to build each row. The connect
 * button passes that row's device to the callback. Rows alternate their background by index and
 * animate when the list changes.
 */
package com.cynobex.mockzilla.desktop.ui.deviceconnection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cynobex.mockzilla.ui.engine.connection.DetectedDevice
import com.cynobex.mockzilla.ui.i18n.Strings
import com.cynobex.mockzilla.ui.ui.common.components.StandardTextTooltip
import com.cynobex.mockzilla.ui.ui.common.components.buttons.CustomButton
import com.cynobex.mockzilla.ui.ui.common.theme.alternatingBackground

/**
 * All three values are read-only and are read on each row call, so showing a changed device list
 * takes a new instance.
 */
class DevicesListItem(
    private val items: List<DetectedDevice>,
    private val strings: Strings,
    private val onTapDevice: (DetectedDevice) -> Unit,
) {
    /**
     * An extension on LazyItemScope because animateItem is only available inside a lazy list item.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must be within items, so the lazy list's item count has to match items.size.
        val device = items[index]

        // Padding comes last in the chain, so the modifiers before it, including the alternating
        // background, cover the padded edges too.
        Row(
            modifier = Modifier
                .animateItem()
                .alternatingBackground(index)
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The tooltip text follows the device's state, while the visible anchor is the
            // DevicesListTooltip for the same device.
            StandardTextTooltip(text = device.state.toolTipText(strings)) { DevicesListTooltip(device) }

            // With weight(1f) the text column takes whatever width the tooltip and the trailing
            // control leave, so a long name is clipped instead of pushing the button out of the
            // row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
            ) {

                Text(
                    device.prettyName(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Text(
                    text = buildString {
                        // Gives "appName | host:port", or just "host:port" when metaData or
                        // appName is null.
                        device.metaData?.appName?.let {
                            append(it).append(" | ")
                        }
                        // A port of 8080 on host h ends this line as "h:8080".
                        append(device.hostAddress).append(":").append(device.port)
                    },
                    modifier = Modifier.alpha(0.5f),
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // While a device is still resolving, no connect button is shown, so it cannot be
            // tapped until it leaves that state.
            if (device.state == DetectedDevice.State.Resolving) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(20.dp)
                )
            } else {
                // Keying remember on both the callback and the device keeps one click lambda
                // across recompositions and makes a new one only when either changes.
                CustomButton(
                    label = strings.widgets.deviceConnection.autoConnectButton,
                    onClick = remember(onTapDevice, device) {
                        { onTapDevice(device) }
                    },
                )
            }
        }
    }

}
