/*
 * Shows and edits the mocked endpoints of one device. DeviceRoot creates a view model per
 * connection and hands it to DeviceRootContent, which renders a spinner, a version warning or,
 * once connected, an endpoint list and the selected endpoint's details, side by side or stacked.
 * Every edit goes back through viewModel.update as calls on the update service, and ResponseEditor
 * holds unsaved text locally until Save.
 */
package com.cynobex.mockzilla.ui.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.cynobex.mockzilla.lib.internal.models.MockDataEntryDto
import com.cynobex.mockzilla.lib.internal.utils.JsonProvider
import com.cynobex.mockzilla.lib.models.DashboardOverridePreset
import com.cynobex.mockzilla.lib.models.EndpointConfiguration
import com.cynobex.mockzilla.management.MockzillaConnectionConfig
import com.cynobex.mockzilla.ui.i18n.LocalStrings
import com.cynobex.mockzilla.ui.i18n.Strings
import com.cynobex.mockzilla.ui.ui.common.components.AnimatedErrorBanner
import com.cynobex.mockzilla.ui.ui.common.components.CustomTextField
import com.cynobex.mockzilla.ui.ui.common.components.ResponseLatencyCard
import com.cynobex.mockzilla.ui.ui.common.components.SectionTitle
import com.cynobex.mockzilla.ui.ui.common.components.buttons.ButtonVariant
import com.cynobex.mockzilla.ui.ui.common.components.buttons.CustomButton
import com.cynobex.mockzilla.ui.ui.common.components.editor.EditorMode
import com.cynobex.mockzilla.ui.ui.common.components.editor.EditorTextField
import com.cynobex.mockzilla.ui.ui.common.theme.alternatingBackground
import com.cynobex.mockzilla.ui.ui.common.widgets.deviceconnection.UnsupportedDeviceMockzillaVersionWidget
import com.cynobex.mockzilla.ui.ui.common.widgets.endpoints.details.components.ForcedFailureOverlayBanner
import io.ktor.http.HttpStatusCode

/** The management view of the device at [connection]. */
@Composable
fun DeviceRoot(connection: MockzillaConnectionConfig, modifier: Modifier = Modifier) {
    // Keyed on the connection: a config equal to the last one keeps the view model, while a
    // different ip or port builds a new one.
    val viewModel = remember(connection) { DeviceRootViewModel(connection) }
    // Keyed on the view model, so the old one is closed both when this leaves the composition and
    // when a new connection replaces it.
    DisposableEffect(viewModel) { onDispose { viewModel.close() } }
    DeviceRootContent(viewModel, modifier)
}

@Composable
fun DeviceRootContent(viewModel: DeviceRootViewModel, modifier: Modifier = Modifier) {
    val state by viewModel.state.collectAsState()
    Column(modifier.fillMaxSize()) {
        // Binding current lets the Connected branch smart-cast; state itself is a delegated
        // property and cannot be.
        when (val current = state) {
            DeviceRootViewModel.State.Loading -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
            DeviceRootViewModel.State.UnsupportedVersion -> UnsupportedDeviceMockzillaVersionWidget()
            is DeviceRootViewModel.State.Connected -> {
                AnimatedErrorBanner(current.errorBannerState, onRefreshAll = viewModel::refreshAll, onDismissError = viewModel::dismissError)
                BoxWithConstraints(Modifier.fillMaxSize()) {
                    // Side by side where there is room, the list above the details on a phone.
                    if (maxWidth >= 600.dp) {
                        Row(Modifier.fillMaxSize()) {
                            // Weights 0.35 and 0.65 split the width, so at 1000dp the list gets
                            // 350dp and the details 650dp.
                            EndpointList(current, viewModel::select, Modifier.weight(0.35f))
                            EndpointDetails(current, viewModel, Modifier.weight(0.65f))
                        }
                    } else {
                        Column(Modifier.fillMaxSize()) {
                            // On a narrow screen the list is capped at 200dp and the details take
                            // all remaining height.
                            EndpointList(current, viewModel::select, Modifier.heightIn(max = 200.dp))
                            EndpointDetails(current, viewModel, Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun EndpointList(state: DeviceRootViewModel.State.Connected, onSelect: (String) -> Unit, modifier: Modifier) {
    val strings = LocalStrings.current.widgets.endpointDetails
    Column(modifier.padding(8.dp)) {
        SectionTitle(label = strings.endpointsTitle)
        LazyColumn {
            // Items are keyed by endpoint key, which must be unique; the selected endpoint's name
            // is shown in bold.
            itemsIndexed(state.endpoints, key = { _, it -> it.key }) { index, endpoint ->
                Text(
                    endpoint.name,
                    Modifier.fillMaxWidth().alternatingBackground(index).clickable { onSelect(endpoint.key) }.padding(12.dp),
                    fontWeight = if (endpoint.key == state.selectedKey) FontWeight.Bold else FontWeight.Normal,
                )
            }
        }
    }
}

@Composable
private fun EndpointDetails(state: DeviceRootViewModel.State.Connected, viewModel: DeviceRootViewModel, modifier: Modifier) {
    val strings = LocalStrings.current.widgets.endpointDetails
    // With no endpoint selected, the details show only a prompt.
    val endpoint = state.selected
    if (endpoint == null) {
        Box(modifier.fillMaxSize(), Alignment.Center) { Text(strings.noEndpointSelected) }
        return
    }
    // setShouldFail and setDelay take key collections, so the one selected key is wrapped in a
    // list.
    val keys = listOf(EndpointConfiguration.Key(endpoint.key))
    Column(modifier.verticalScroll(rememberScrollState()).padding(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        SectionTitle(label = endpoint.name)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(strings.failSwitch, Modifier.weight(1f))
            // A null shouldFail counts as off; each toggle sends the new value at once, with no
            // Save step.
            Switch(endpoint.shouldFail == true, onCheckedChange = { fail -> viewModel.update { c, _ -> setShouldFail(c, keys, fail) } })
        }
        ResponseLatencyCard(
            initialValue = endpoint.delayMs,
            onChange = { delay -> viewModel.update { c, _ -> setDelay(c, keys, delay) } },
            onReset = { viewModel.update { c, _ -> setDelay(c, keys, null) } },
        )
        SectionTitle(label = strings.defaultResponseTitle)
        Box {
            // Saving sends status, body and headers as three calls in that order. mapCatching runs
            // the next call only after a success, and getOrThrow turns a failed call's Result into
            // an exception that mapCatching catches. So if the status call fails, neither body nor
            // headers are sent and that first failure is returned.
            ResponseEditor(endpoint, endpoint.defaultStatusCode, endpoint.defaultBody, endpoint.defaultHeaders, strings) { status, body, headers ->
                viewModel.update { c, k ->
                    setDefaultStatus(c, k, status).mapCatching { setDefaultBody(c, k, body).getOrThrow() }
                        .mapCatching { setDefaultHeaders(c, k, headers).getOrThrow() }
                }
            }
            // While failure is forced, the default response is covered by a banner that matches
            // its size through matchParentSize.
            if (endpoint.shouldFail == true) Box(Modifier.matchParentSize()) { ForcedFailureOverlayBanner() }
        }
        SectionTitle(label = strings.errorResponseTitle)
        // Same three-step save as the default response, using the error setters.
        ResponseEditor(endpoint, endpoint.errorStatusCode, endpoint.errorBody, endpoint.errorHeaders, strings) { status, body, headers ->
            viewModel.update { c, k ->
                setErrorStatus(c, k, status).mapCatching { setErrorBody(c, k, body).getOrThrow() }
                    .mapCatching { setErrorHeaders(c, k, headers).getOrThrow() }
            }
        }
        SectionTitle(label = strings.presetsTitle)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // With presets null no buttons appear; success presets are solid and go to
            // setDefaultPreset, error presets are soft and go to setErrorPreset.
            state.presets?.successPresets?.forEach { preset ->
                PresetButton(preset, ButtonVariant.Solid) { viewModel.update { c, k -> setDefaultPreset(c, k, preset) } }
            }
            state.presets?.errorPresets?.forEach { preset ->
                PresetButton(preset, ButtonVariant.Soft) { viewModel.update { c, k -> setErrorPreset(c, k, preset) } }
            }
        }
    }
}

/**
 * ClientError and ServerError presets get the error colour; for the other types contentColor is
 * null.
 */
@Composable
private fun PresetButton(preset: DashboardOverridePreset, variant: ButtonVariant, onClick: () -> Unit) =
    CustomButton(label = preset.name, variant = variant, contentColor = if (preset.type == DashboardOverridePreset.Type.ServerError ||
        preset.type == DashboardOverridePreset.Type.ClientError) MaterialTheme.colorScheme.error else null, onClick = onClick)

/** Headers as written in the editor: blank clears them, else a JSON object of strings. */
internal fun parseHeaders(text: String): Result<Map<String, String>?> =
    if (text.isBlank()) Result.success(null) else runCatching { JsonProvider.json.decodeFromString<Map<String, String>>(text) }

@Composable
private fun ResponseEditor(
    endpoint: MockDataEntryDto,
    status: HttpStatusCode?,
    body: String?,
    headers: Map<String, String>?,
    strings: Strings.Widgets.EndpointDetails,
    onSave: (HttpStatusCode?, String?, Map<String, String>?) -> Unit,
) {
    // Remembered per endpoint key and server value: when either changes, unsaved edits are thrown
    // away and the field shows the new value.
    var statusText by remember(endpoint.key, status) { mutableStateOf(status?.value?.toString() ?: "") }
    val bodyState = remember(endpoint.key, body) { TextFieldState(body ?: "") }
    // Headers are shown as JSON text, for example {"A":"1"}, the same form parseHeaders reads
    // back.
    val headersState = remember(endpoint.key, headers) { TextFieldState(headers?.let { JsonProvider.json.encodeToString(it) } ?: "") }
    // Parsed on every recomposition, so the error text and the Save button follow each keystroke.
    val parsedHeaders = parseHeaders(headersState.text.toString())
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        CustomTextField(
            value = statusText,
            onValueChange = { statusText = it.filter(Char::isDigit).take(3) },
            placeholder = { Text(strings.statusLabel) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
        EditorTextField(bodyState, EditorMode.Json, isExpanded = false, placeholder = strings.bodyPlaceholder)
        EditorTextField(
            headersState, EditorMode.Json, isExpanded = false, placeholder = strings.headersPlaceholder,
            parseError = if (parsedHeaders.isFailure) strings.headersParseError else null,
        )
        // Disabled while the headers don't parse. A blank status gives null and "404" gives
        // HttpStatusCode.NotFound; an empty body and blank headers are sent as null.
        CustomButton(label = strings.saveButton, enabled = parsedHeaders.isSuccess, onClick = {
            onSave(statusText.toIntOrNull()?.let(HttpStatusCode::fromValue), bodyState.text.toString().ifEmpty { null }, parsedHeaders.getOrNull())
        })
    }
}
