// Stand-in for the mock server that runs inside the app on a device (not part of this project):
// it serves the device's HTTP API from a JSON file, keeps every change in memory and announces
// itself over mDNS, so that the management side can be run and tested on one machine.
package com.cynobex.mockzilla.stubs

import com.cynobex.mockzilla.lib.internal.models.MockDataEntryDto
import com.cynobex.mockzilla.lib.internal.models.MockDataResponseDto
import com.cynobex.mockzilla.lib.internal.models.SerializableEndpointConfigPatchRequestDto
import com.cynobex.mockzilla.lib.internal.models.SerializableEndpointPatchItemDto
import com.cynobex.mockzilla.lib.internal.models.SetOrDont
import com.cynobex.mockzilla.lib.internal.utils.JsonProvider
import com.cynobex.mockzilla.lib.models.DashboardOptionsConfig
import com.cynobex.mockzilla.lib.models.MetaData
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.application.install
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import java.io.File
import java.net.InetAddress
import javax.jmdns.JmDNS
import javax.jmdns.ServiceInfo
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import io.ktor.server.cio.CIO as ServerCIO
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation as ServerContentNegotiation

/** The device file: the app's meta data and its endpoints, each with the presets it offers. */
@Serializable
data class DeviceFile(val metaData: MetaData, val endpoints: List<DeviceEndpoint>)

@Serializable
data class DeviceEndpoint(val entry: MockDataEntryDto, val dashboardOptions: DashboardOptionsConfig = DashboardOptionsConfig())

class DeviceServer(file: DeviceFile) {
    val metaData = file.metaData
    private val endpoints = file.endpoints.associateBy { it.entry.key }.toMutableMap()
    private var server: EmbeddedServer<*, *>? = null
    private var jmdns: JmDNS? = null

    /** The endpoints as they stand now. */
    @Synchronized
    fun entries(): List<MockDataEntryDto> = endpoints.values.map { it.entry }

    /** Applies a whole patch, or nothing when a key is unknown; false then. */
    @Synchronized
    fun apply(items: List<SerializableEndpointPatchItemDto>): Boolean {
        if (items.any { it.key !in endpoints }) return false
        items.forEach { item ->
            val endpoint = endpoints.getValue(item.key)
            endpoints[item.key] = endpoint.copy(entry = endpoint.entry.patched(item))
        }
        return true
    }

    /** Starts listening on 127.0.0.1; port 0 takes any free port. Returns the port. */
    fun start(port: Int = 0): Int {
        val started = embeddedServer(ServerCIO, host = "127.0.0.1", port = port) {
            install(ServerContentNegotiation) { json(JsonProvider.json) }
            routing {
                route("/local-mock") {
                    get("/meta") { call.respond(metaData) }
                    get("/mock-data") { call.respond(MockDataResponseDto(entries())) }
                    get("/mock-data/{key}/dashboard-options") {
                        val options = synchronized(this@DeviceServer) { endpoints[call.parameters["key"]]?.dashboardOptions }
                        if (options == null) call.respond(HttpStatusCode.NotFound, "No endpoint ${call.parameters["key"]}")
                        else call.respond(options)
                    }
                    patch("/mock-data") {
                        val request = call.receive<SerializableEndpointConfigPatchRequestDto>()
                        if (apply(request.entries)) call.respond(HttpStatusCode.OK, "")
                        else call.respond(HttpStatusCode.NotFound, "Unknown endpoint key")
                    }
                }
            }
        }.start(wait = false)
        server = started
        return runBlocking { started.engine.resolvedConnectors().first().port }
    }

    /** Announces the server as `_mockzilla._tcp.local.` on [address] only. */
    fun advertise(port: Int, address: String = System.getProperty("mockzilla.discovery.address", "127.0.0.1")) {
        jmdns = JmDNS.create(InetAddress.getByName(address), "device-server").apply {
            registerService(ServiceInfo.create(SERVICE_TYPE, metaData.appName, port, "mock server"))
        }
    }

    fun stop() {
        jmdns?.close()
        jmdns = null
        server?.stop(0, 500)
        server = null
    }

    companion object {
        const val SERVICE_TYPE = "_mockzilla._tcp.local."

        fun fromFile(path: String) = DeviceServer(JsonProvider.json.decodeFromString<DeviceFile>(File(path).readText()))
    }
}

private fun <T> SetOrDont<T>.or(current: T): T = if (this is SetOrDont.Set) value else current

private fun MockDataEntryDto.patched(item: SerializableEndpointPatchItemDto) = copy(
    shouldFail = item.shouldFail.or(shouldFail),
    delayMs = item.delayMs.or(delayMs),
    defaultHeaders = item.defaultHeaders.or(defaultHeaders),
    defaultBody = item.defaultBody.or(defaultBody),
    defaultStatusCode = item.defaultStatusCode.or(defaultStatusCode),
    errorBody = item.errorBody.or(errorBody),
    errorHeaders = item.errorHeaders.or(errorHeaders),
    errorStatusCode = item.errorStatusCode.or(errorStatusCode),
)

/** `DeviceServerKt <device file> [port]`: serves the file until the process ends. */
fun main(args: Array<String>) {
    val server = DeviceServer.fromFile(args.getOrElse(0) { "stubs/sample-device.json" })
    val port = server.start(args.getOrNull(1)?.toInt() ?: 0)
    server.advertise(port)
    Runtime.getRuntime().addShutdownHook(Thread(server::stop))
    println("Device server for ${server.metaData.appName} on 127.0.0.1:$port")
    Thread.currentThread().join()
}
