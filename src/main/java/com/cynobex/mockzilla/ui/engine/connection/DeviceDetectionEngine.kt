/*
 * Finds mock servers on the local network by mDNS and keeps a live list of them with their state.
 * JmDNS calls the listener methods on its own threads; each change goes through
 * MutableStateFlow.update, and meta data is fetched on one coroutine per new device. start must
 * run before anything is found, and close stops both the fetches and the browsing.
 */
package com.cynobex.mockzilla.ui.engine.connection

import com.cynobex.mockzilla.management.MockzillaConnectionConfig
import com.cynobex.mockzilla.management.MockzillaManagement
import java.net.InetAddress
import javax.jmdns.JmDNS
import javax.jmdns.ServiceEvent
import javax.jmdns.ServiceListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Browses mDNS on [address] for `_mockzilla._tcp.local.`: a resolved service is listed as
 * Resolving while its meta data is fetched, then Resolved or Failed; a removed one leaves the list.
 */
class DeviceDetectionEngine(
    private val address: String = System.getProperty("mockzilla.discovery.address", "127.0.0.1"),
    private val management: MockzillaManagement = MockzillaManagement.instance,
) : ServiceListener {
    /**
     * SupervisorJob keeps one failed fetch from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val _devices = MutableStateFlow<List<DetectedDevice>>(emptyList())
    val devices: StateFlow<List<DetectedDevice>> = _devices
    private var jmdns: JmDNS? = null

    fun start() {
        jmdns = JmDNS.create(InetAddress.getByName(address), "mockzilla-desktop").also { it.addServiceListener(SERVICE_TYPE, this) }
    }

    override fun serviceAdded(event: ServiceEvent) {
        // An added service has no address yet; asking for its info makes JmDNS resolve it and call
        // serviceResolved.
        jmdns?.requestServiceInfo(event.type, event.name)
    }

    override fun serviceRemoved(event: ServiceEvent) = _devices.update { list -> list.filterNot { it.name == event.name } }

    override fun serviceResolved(event: ServiceEvent) {
        // IPv4 is preferred; a service with no address at all is ignored.
        val host = event.info.inet4Addresses.firstOrNull()?.hostAddress ?: event.info.hostAddresses.firstOrNull() ?: return
        val found = DetectedDevice(event.name, host, event.info.port, DetectedDevice.State.Resolving)
        // Resolution is reported more than once; a device already known at this address is kept.
        var isNew = false
        _devices.update { list ->
            val known = list.firstOrNull { it.name == found.name }
            isNew = known == null || known.hostAddress != host || known.port != found.port
            if (isNew) list.filterNot { it.name == found.name } + found else list
        }
        if (!isNew) return
        scope.launch {
            val metaData = management.fetchService.fetchMetaData(MockzillaConnectionConfig(host, found.port)).getOrNull()
            val resolved = if (metaData != null) found.copy(state = DetectedDevice.State.Resolved, metaData = metaData)
            else found.copy(state = DetectedDevice.State.Failed)
            // Replaced only if the entry still equals found; if the device was removed or
            // re-resolved meanwhile, this result is dropped.
            _devices.update { list -> list.map { if (it == found) resolved else it } }
        }
    }

    fun close() {
        scope.cancel()
        jmdns?.close()
        jmdns = null
    }

    companion object {
        const val SERVICE_TYPE = "_mockzilla._tcp.local."
    }
}
