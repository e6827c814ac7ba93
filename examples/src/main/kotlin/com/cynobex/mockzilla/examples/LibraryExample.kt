/*
 * Connects to one device, prints its meta data and every endpoint, then gives the first endpoint a
 * 1500 ms delay and forced failure and fetches again to show the new values. Each Result is
 * unwrapped with getOrThrow, so any failed request ends the program with its exception.
 */
package com.cynobex.mockzilla.examples

import com.cynobex.mockzilla.lib.models.EndpointConfiguration
import com.cynobex.mockzilla.management.MockzillaConnectionConfig
import com.cynobex.mockzilla.management.MockzillaManagement
import kotlinx.coroutines.runBlocking

/** `LibraryExampleKt [host] [port]`: lists a device's endpoints, then makes the first one slow and failing. */
fun main(args: Array<String>) = runBlocking {
    // Host and port come from the first two arguments; a port that is not a number makes toInt
    // throw.
    val connection = MockzillaConnectionConfig(args.getOrElse(0) { "127.0.0.1" }, args.getOrElse(1) { "8080" }.toInt())
    val management = MockzillaManagement.instance

    println("Device: " + management.fetchService.fetchMetaData(connection).getOrThrow())
    val entries = management.fetchService.fetchAllMockData(connection).getOrThrow().entries
    entries.forEach { println("Endpoint: $it") }

    // first() throws if the device reports no endpoints.
    val key = EndpointConfiguration.Key(entries.first().key)
    management.updateService.setDelay(connection, listOf(key), 1500).getOrThrow()
    management.updateService.setShouldFail(connection, listOf(key), true).getOrThrow()

    val now = management.fetchService.fetchAllMockData(connection).getOrThrow().entries.first { it.key == key.value }
    println("Now: ${now.key} delayMs=${now.delayMs} shouldFail=${now.shouldFail}")
}
