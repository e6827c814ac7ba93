/*
 * A JUnit rule that, before the tests, reads stubs/sample-device.json from the working directory,
 * decodes it with JsonProvider, applies edit and starts a DeviceServer on the port it returns.
 * After the tests it stops that server.
 */
package com.cynobex.mockzilla

import com.cynobex.mockzilla.lib.internal.utils.JsonProvider
import com.cynobex.mockzilla.management.MockzillaConnectionConfig
import com.cynobex.mockzilla.stubs.DeviceFile
import com.cynobex.mockzilla.stubs.DeviceServer
import java.io.File
import org.junit.rules.ExternalResource

/** The replacement device server with the sample file, changed by [edit], on a free loopback port. */
class DeviceServerRule(private val edit: (DeviceFile) -> DeviceFile = { it }) : ExternalResource() {
    lateinit var server: DeviceServer
    var port = 0
    // The config is rebuilt on each read, so it uses the port set in before; read earlier, it
    // holds port 0.
    val connection get() = MockzillaConnectionConfig("127.0.0.1", port)

    override fun before() {
        server = DeviceServer(edit(JsonProvider.json.decodeFromString(File("stubs/sample-device.json").readText())))
        port = server.start()
    }

    override fun after() = server.stop()

    // This throws NoSuchElementException if the server has no entry with that key.
    fun entry(key: String) = server.entries().first { it.key == key }
}
