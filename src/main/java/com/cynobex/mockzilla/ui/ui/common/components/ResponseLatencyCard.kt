/*
 * Renders an editable response-latency card in milliseconds, where a text field, plus/minus
 * buttons stepping by 100 and a slider all write through one clamping updater that stores the
 * number locally and reports it via onChange. The local value starts from initialValue and is
 * rebuilt whenever initialValue changes, so the caller drives resets: the reset button only
 * invokes onReset. A null value means no latency is set, which disables reset and both step
 * buttons and hides the millisecond suffix. The slider covers only the first minute, while typed
 * values may go up to one day.
 */
package com.cynobex.mockzilla.ui.ui.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.cynobex.mockzilla.ui.i18n.LocalStrings
import com.cynobex.mockzilla.ui.i18n.Strings
import com.cynobex.mockzilla.ui.ui.common.assets.clock
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * One day, 86,400,000 ms, is the largest value any input can store, and it fits in an Int.
 */
private val maxLatencyMs = 1.toDuration(DurationUnit.DAYS).inWholeMilliseconds.toInt()
/**
 * The slider's top end is 60,000 ms, far below the text field's limit.
 */
private val sliderMax = 60.toDuration(DurationUnit.SECONDS).inWholeMilliseconds.toFloat()

/**
 * Keeps every stored value within 0..maxLatencyMs, so stepping 50 down by 100 gives 0, not -50.
 */
private fun Int.clamped() = coerceIn(0, maxLatencyMs)

@Composable
fun ResponseLatencyCard(
    modifier: Modifier = Modifier,
    initialValue: Int?,
    onChange: (value: Int?) -> Unit,
    onReset: () -> Unit,
    strings: Strings = LocalStrings.current,
) {
    var value by remember(initialValue) { mutableStateOf(initialValue) }

    // Keyed on initialValue and onChange so that a new callback is picked up. Each input is
    // clamped, then stored locally, then passed to onChange, so the callback only ever receives
    // non-null values from here.
    val updateValue: (Int) -> Unit = remember(initialValue, onChange) {
        { v ->
            v.clamped().let {
                value = it
                onChange(it)
            }
        }
    }

    Column(
        modifier
            .fillMaxWidth()
            .background(
                MaterialTheme.colorScheme.surface,
                shape = RoundedCornerShape(12.dp),
            )
            .border(
                1.dp,
                MaterialTheme.colorScheme.outline,
                shape = RoundedCornerShape(12.dp),
            )
            .padding(start = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(Modifier.padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.clock, null, Modifier.size(20.dp))
            Text(
                strings.widgets.latency.title,
                Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
            )

            // Enabled only while a value is set.
            IconButton(
                onClick = onReset,
                enabled = value != null,
            ) {
                Icon(
                    imageVector = Icons.Default.Restore,
                    contentDescription = strings.common.resetDescription,
                    modifier = Modifier.size(20.dp),
                )
            }
        }

        Row(
            Modifier.padding(end = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Disabled at 0 or when unset, since stepping below 0 would clamp back to 0 anyway.
            SquareIconButton(
                onClick = { updateValue((value ?: 0) - 100) },
                enabled = value != null && value != 0,
            ) {
                Icon(Icons.Default.Remove, null)
            }
            Spacer(Modifier.size(12.dp))
            // Empty or non-numeric text becomes 0, as does input too large for an Int, such as
            // "99999999999"; "100000000" parses but clamps to 86,400,000. Clearing the field
            // therefore yields 0, never null.
            CustomTextField(
                value = "${value ?: ""}",
                onValueChange = { v -> updateValue(v.toIntOrNull() ?: 0) },
                modifier = Modifier.weight(1f),
                placeholder = { Text("0") },
                suffix = {
                    if (value == null) Box(Modifier) else Text(strings.widgets.latency.millisecondLabel)
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
            Spacer(Modifier.size(12.dp))
            // Disabled at the one-day cap or when unset, so an unset value can only be started
            // from the field or the slider.
            SquareIconButton(
                onClick = { updateValue((value ?: 0) + 100) },
                enabled = value != null && value != maxLatencyMs,
            ) {
                Icon(Icons.Default.Add, null)
            }
        }

        Row(
            Modifier.padding(end = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                strings.widgets.latency.sliderMin,
                modifier = Modifier.padding(8.dp),
            )
            // An unset value shows as 0, and drag positions truncate to whole milliseconds, so
            // 1234.9f stores 1234.
            Slider(
                value = value?.toFloat() ?: 0f,
                onValueChange = { updateValue(it.toInt()) },
                modifier = Modifier.weight(1f),
                valueRange = 0f..sliderMax,
            )
            // Past the slider's range the max label gives way to the clock icon
            Box {
                // Hidden with alpha rather than removed, so the label keeps its space and the row
                // does not shift when a value such as 90,000 ms passes the 60,000 mark.
                Text(
                    strings.widgets.latency.sliderMax,
                    modifier = Modifier
                        .alpha(if ((value ?: 0) > sliderMax) 0f else 1f)
                        .padding(8.dp),
                )

                Icon(
                    Icons.clock,
                    contentDescription = null,
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.Center)
                        .alpha(if ((value ?: 0) > sliderMax) 1f else 0f),
                )
            }
        }

        Spacer(Modifier.size(4.dp))
    }
}

/**
 * An IconButton with an 8dp rounded outline, used for the step buttons.
 */
@Composable
private fun SquareIconButton(
    onClick: () -> Unit,
    enabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier.border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(8.dp)),
        enabled = enabled,
        content = content,
    )
}

@Preview
@Composable
private fun ResponseLatencyCardPreview() {
    PreviewSurface {
        // Starts unset, showing the empty field with reset and both step buttons disabled.
        ResponseLatencyCard(
            initialValue = null,
            onChange = { },
            onReset = { }
        )
    }
}
