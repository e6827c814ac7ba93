/*
 * Keeps the state of one device connection in a StateFlow and changes it from a background
 * coroutine scope. The init coroutine loads everything once, then polls the device until a version
 * check marks it unsupported. Every load, poll, preset fetch and update runs under one mutex, so
 * they never interleave. Failed calls become an error banner inside the Connected state. Callers
 * must call close to cancel the scope.
 */
package com.cynobex.mockzilla.ui.ui.common

import com.cynobex.mockzilla.lib.internal.models.MockDataEntryDto
import com.cynobex.mockzilla.lib.models.DashboardOptionsConfig
import com.cynobex.mockzilla.lib.models.EndpointConfiguration
import com.cynobex.mockzilla.management.MockzillaConnectionConfig
import com.cynobex.mockzilla.management.MockzillaManagement
import com.cynobex.mockzilla.management.internal.ktor.FailedHttpResponseException
import com.cynobex.mockzilla.ui.i18n.Strings
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.SerializationException

/** The oldest device library version whose API this tool speaks. */
const val MIN_SUPPORTED_MOCKZILLA_VERSION = "2.0.0"

/** Compares dotted versions part by part as numbers; a missing or non-numeric part counts as 0. */
internal fun isSupportedVersion(version: String): Boolean {
    // Splitting on '-' as well drops suffixes: "2.1.0-beta" becomes [2, 1, 0, 0], because "beta"
    // is not a number and counts as 0.
    val parts = version.split('.', '-').map { it.toIntOrNull() ?: 0 }
    val minimum = MIN_SUPPORTED_MOCKZILLA_VERSION.split('.').map { it.toInt() }
    for (i in minimum.indices) {
        val part = parts.getOrElse(i) { 0 }
        // The first part that differs decides. "1.9.9" stops at 1 < 2 and is rejected; "2.0.1"
        // passes the 2 and the first 0, then 1 > 0 accepts it.
        if (part != minimum[i]) return part > minimum[i]
    }
    // All parts equal the minimum, so "2.0.0" and "2" (missing parts count as 0) are accepted.
    return true
}

/**
 * The management of one device: loads its endpoints, the selected one's presets, sends changes and
 * reloads after each, and checks every [pollIntervalMs] that the device still answers.
 */
class DeviceRootViewModel(
    private val connection: MockzillaConnectionConfig,
    private val management: MockzillaManagement = MockzillaManagement.instance,
    private val strings: Strings.Widgets.EndpointDetails = Strings().widgets.endpointDetails,
    private val pollIntervalMs: Long = 3_000,
) {
    sealed interface State {
        data object Loading : State

        data object UnsupportedVersion : State

        data class Connected(
            val endpoints: List<MockDataEntryDto> = emptyList(),
            val selectedKey: String? = null,
            val presets: DashboardOptionsConfig? = null,
            val errorBannerState: ErrorBannerState? = null,
        ) : State {
            /**
             * This is null when nothing is selected or when the selected key is no longer among
             * the loaded endpoints.
             */
            val selected: MockDataEntryDto? get() = endpoints.firstOrNull { it.key == selectedKey }

            sealed interface ErrorBannerState {
                data object ConnectionLost : ErrorBannerState

                data class ApiError(val operation: String, val status: HttpStatusCode?, val rawError: String) : ErrorBannerState
            }
        }
    }

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the polling loop and the other
     * launched work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val mutex = Mutex()
    private val _state = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = _state

    init {
        scope.launch {
            mutex.withLock { loadAll() }
            // The loop checks the state after each poll, because poll can call loadAll, which may
            // switch to UnsupportedVersion and end polling for good.
            while (_state.value !is State.UnsupportedVersion) {
                delay(pollIntervalMs)
                mutex.withLock { poll() }
            }
        }
    }

    /**
     * Loading and UnsupportedVersion pass through unchanged, so these edits apply only once a
     * device is connected.
     */
    private fun connected(change: (State.Connected) -> State.Connected) =
        _state.update { if (it is State.Connected) change(it) else it }

    private fun showError(operation: String, error: Throwable) {
        val banner = when (error) {
            is FailedHttpResponseException -> State.Connected.ErrorBannerState.ApiError(operation, error.response, error.responseBody)
            is SerializationException -> State.Connected.ErrorBannerState.ApiError(operation, null, error.message.orEmpty())
            else -> State.Connected.ErrorBannerState.ConnectionLost
        }
        // A failure while still Loading, or after UnsupportedVersion, still produces a Connected
        // state with no endpoints so that the banner can be shown.
        _state.update { (it as? State.Connected ?: State.Connected()).copy(errorBannerState = banner) }
    }

    private suspend fun loadAll() {
        val metaData = management.fetchService.fetchMetaData(connection).getOrElse { return showError(strings.loadOperation, it) }
        if (!isSupportedVersion(metaData.mockzillaVersion)) {
            _state.value = State.UnsupportedVersion
            return
        }
        // Endpoints and selection already loaded are kept; only the banner is cleared.
        _state.update { (it as? State.Connected ?: State.Connected()).copy(errorBannerState = null) }
        // Presets are fetched only if the endpoint list loaded and a key was already selected.
        if (reloadEndpoints()) (_state.value as? State.Connected)?.selectedKey?.let { loadPresets(it) }
    }

    /**
     * A false result tells loadAll to skip the presets after a failed endpoint load.
     */
    private suspend fun reloadEndpoints(): Boolean {
        val entries = management.fetchService.fetchAllMockData(connection).getOrElse {
            showError(strings.loadOperation, it)
            return false
        }.entries
        connected { it.copy(endpoints = entries) }
        return true
    }

    private suspend fun loadPresets(key: String) {
        management.fetchService.fetchDashboardOptionsConfig(connection, EndpointConfiguration.Key(key))
            .onSuccess { presets -> connected { if (it.selectedKey == key) it.copy(presets = presets) else it } }
            .onFailure { showError(strings.loadOperation, it) }
    }

    private suspend fun poll() {
        val answered = management.fetchService.fetchMetaData(connection)
        val banner = (_state.value as? State.Connected)?.errorBannerState
        // An HTTP error status means the device answered, so only other failures count as a lost
        // connection. A success clears a ConnectionLost banner by reloading everything; in every
        // other case the state is left alone.
        when {
            answered.isSuccess && banner == State.Connected.ErrorBannerState.ConnectionLost -> loadAll()
            answered.isFailure && answered.exceptionOrNull() !is FailedHttpResponseException ->
                connected { it.copy(errorBannerState = State.Connected.ErrorBannerState.ConnectionLost) }
        }
    }

    /** Reloads everything and clears the banner when the device answers. */
    fun refreshAll() {
        // This waits for any running poll or update to release the mutex first.
        scope.launch { mutex.withLock { loadAll() } }
    }

    fun dismissError() = connected { it.copy(errorBannerState = null) }

    fun select(key: String) {
        // Old presets are cleared at once, so the previous endpoint's presets never show under the
        // new selection.
        connected { it.copy(selectedKey = key, presets = null) }
        scope.launch { mutex.withLock { loadPresets(key) } }
    }

    /** Sends one change for the selected endpoint, then reloads what the device reports. */
    fun update(change: suspend MockzillaManagement.UpdateService.(MockzillaConnectionConfig, String) -> Result<Unit>) {
        // The key is taken when update is called, so a later selection does not redirect the
        // change; with no selection nothing is sent.
        val key = (_state.value as? State.Connected)?.selectedKey ?: return
        scope.launch {
            mutex.withLock {
                management.updateService.change(connection, key)
                    .onSuccess { reloadEndpoints() }
                    .onFailure { showError(strings.updateOperation, it) }
            }
        }
    }

    /**
     * Once the scope is cancelled, polling stops and coroutines launched later by refreshAll,
     * select or update are cancelled immediately.
     */
    fun close() = scope.cancel()
}
