/*
 * Declares the HTTP calls the management services make to a device, one method per call, each
 * returning a Result that holds either the decoded reply or the failure.
 */
package com.cynobex.mockzilla.management.internal

import com.cynobex.mockzilla.lib.internal.models.MockDataResponseDto
import com.cynobex.mockzilla.lib.internal.models.SerializableEndpointPatchItemDto
import com.cynobex.mockzilla.lib.models.DashboardOptionsConfig
import com.cynobex.mockzilla.lib.models.EndpointConfiguration
import com.cynobex.mockzilla.lib.models.MetaData
import com.cynobex.mockzilla.management.MockzillaConnectionConfig

/** The calls that a device's mock server answers. */
internal interface MockzillaManagementRepository {
    /**
     * Reads the app name, device model and library version.
     */
    suspend fun fetchMetaData(connection: MockzillaConnectionConfig): Result<MetaData>

    suspend fun fetchAllMockData(connection: MockzillaConnectionConfig): Result<MockDataResponseDto>

    suspend fun fetchDashboardOptionsConfig(
        connection: MockzillaConnectionConfig,
        key: EndpointConfiguration.Key,
    ): Result<DashboardOptionsConfig>

    /**
     * Sends one patch item; updateMockDataEntries sends several in one request, both wrapped in
     * the same patch request type.
     */
    suspend fun updateMockDataEntry(
        entry: SerializableEndpointPatchItemDto,
        connection: MockzillaConnectionConfig,
    ): Result<Unit>

    suspend fun updateMockDataEntries(
        entries: List<SerializableEndpointPatchItemDto>,
        connection: MockzillaConnectionConfig,
    ): Result<Unit>
}
