/*
 * Connects the public FetchService to the internal repository, so callers of MockzillaManagement
 * never see the repository type; it adds no checks, retries or caching.
 */
package com.cynobex.mockzilla.management.internal.service

import com.cynobex.mockzilla.lib.models.EndpointConfiguration
import com.cynobex.mockzilla.management.MockzillaConnectionConfig
import com.cynobex.mockzilla.management.MockzillaManagement
import com.cynobex.mockzilla.management.internal.MockzillaManagementRepository

/** Hands each fetch to the repository and its Result back unchanged. */
internal class FetchServiceImpl(
    private val repo: MockzillaManagementRepository
) : MockzillaManagement.FetchService {
    /**
     * Return types are inferred from the repository, whose Result types match the interface
     * exactly.
     */
    override suspend fun fetchMetaData(connection: MockzillaConnectionConfig) = repo.fetchMetaData(connection)

    override suspend fun fetchAllMockData(connection: MockzillaConnectionConfig) = repo.fetchAllMockData(connection)

    override suspend fun fetchDashboardOptionsConfig(connection: MockzillaConnectionConfig, key: EndpointConfiguration.Key) =
        repo.fetchDashboardOptionsConfig(connection, key)
}
