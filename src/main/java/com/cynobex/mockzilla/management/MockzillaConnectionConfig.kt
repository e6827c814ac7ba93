package com.cynobex.mockzilla.management

/** Where a device's mock server listens. */
data class MockzillaConnectionConfig(val ip: String, val port: Int)
