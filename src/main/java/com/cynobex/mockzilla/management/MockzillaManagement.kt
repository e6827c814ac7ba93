/*
 * Defines the public client for a device's mock server and wires its one real implementation.
 * Reads go through FetchService and writes through UpdateService; both are backed by a single
 * repository that issues the HTTP calls. Every call takes the connection to use and returns a
 * Result instead of throwing.
 */
package com.cynobex.mockzilla.management

import com.cynobex.mockzilla.lib.internal.models.MockDataResponseDto
import com.cynobex.mockzilla.lib.models.DashboardOptionsConfig
import com.cynobex.mockzilla.lib.models.DashboardOverridePreset
import com.cynobex.mockzilla.lib.models.EndpointConfiguration
import com.cynobex.mockzilla.lib.models.MetaData
import com.cynobex.mockzilla.management.internal.MockzillaManagementRepositoryImpl
import com.cynobex.mockzilla.management.internal.ktor.KtorClientProvider
import com.cynobex.mockzilla.management.internal.ktor.KtorRequestRunner
import com.cynobex.mockzilla.management.internal.service.FetchServiceImpl
import com.cynobex.mockzilla.management.internal.service.UpdateServiceImpl
import io.ktor.http.HttpStatusCode

/** Reads and changes the mocked endpoints of a device. */
interface MockzillaManagement {
    /**
     * Each call is handed its MockzillaConnectionConfig, so one instance can serve several devices
     * at once.
     */
    val fetchService: FetchService
    val updateService: UpdateService

    interface FetchService {
        suspend fun fetchMetaData(connection: MockzillaConnectionConfig): Result<MetaData>

        /**
         * Returns every endpoint with its current values; fields the device leaves unset come back
         * null.
         */
        suspend fun fetchAllMockData(connection: MockzillaConnectionConfig): Result<MockDataResponseDto>

        suspend fun fetchDashboardOptionsConfig(
            connection: MockzillaConnectionConfig,
            key: EndpointConfiguration.Key,
        ): Result<DashboardOptionsConfig>
    }

    /**
     * setShouldFail and setDelay take a collection of keys, so one call can change several
     * endpoints; the other setters change one endpoint named by its key string. DeviceRoot passes
     * null to setDelay from its reset action.
     */
    interface UpdateService {
        suspend fun setShouldFail(
            connection: MockzillaConnectionConfig,
            keys: Collection<EndpointConfiguration.Key>,
            shouldFail: Boolean?,
        ): Result<Unit>

        suspend fun setDelay(
            connection: MockzillaConnectionConfig,
            keys: Collection<EndpointConfiguration.Key>,
            delayMs: Int?,
        ): Result<Unit>

        suspend fun setDefaultHeaders(
            connection: MockzillaConnectionConfig,
            endpointKey: String,
            headers: Map<String, String>?,
        ): Result<Unit>

        suspend fun setDefaultBody(connection: MockzillaConnectionConfig, endpointKey: String, body: String?): Result<Unit>

        suspend fun setDefaultStatus(
            connection: MockzillaConnectionConfig,
            endpointKey: String,
            statusCode: HttpStatusCode?,
        ): Result<Unit>

        suspend fun setErrorBody(connection: MockzillaConnectionConfig, endpointKey: String, body: String?): Result<Unit>

        suspend fun setErrorHeaders(
            connection: MockzillaConnectionConfig,
            endpointKey: String,
            headers: Map<String, String>?,
        ): Result<Unit>

        suspend fun setErrorStatus(
            connection: MockzillaConnectionConfig,
            endpointKey: String,
            statusCode: HttpStatusCode?,
        ): Result<Unit>

        /**
         * DeviceRoot calls setDefaultPreset from success-preset buttons and setErrorPreset from
         * error-preset buttons.
         */
        suspend fun setDefaultPreset(
            connection: MockzillaConnectionConfig,
            endpointKey: String,
            dashboardOverridePreset: DashboardOverridePreset,
        ): Result<Unit>

        suspend fun setErrorPreset(
            connection: MockzillaConnectionConfig,
            endpointKey: String,
            dashboardOverridePreset: DashboardOverridePreset,
        ): Result<Unit>
    }

    companion object {
        /** The real chain: one Ktor client, its request runner, the repository and the services. */
        val instance: MockzillaManagement by lazy {
            // Both services share this one repository and so one Ktor client; lazy delays building
            // it until instance is first read, and later reads return the same object.
            val repository = MockzillaManagementRepositoryImpl(KtorRequestRunner(KtorClientProvider.createKtorClient()))
            object : MockzillaManagement {
                override val fetchService: FetchService = FetchServiceImpl(repository)
                override val updateService: UpdateService = UpdateServiceImpl(repository)
            }
        }
    }
}
