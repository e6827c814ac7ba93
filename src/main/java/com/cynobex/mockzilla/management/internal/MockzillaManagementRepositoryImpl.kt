/*
 * Implements the repository over HTTP: each method builds a URL under the device's local-mock path
 * and hands a Ktor request to the runner, which returns a Result. Reads are GETs; both update
 * methods wrap their items in one patch request and send it as a JSON PATCH to the mock-data path.
 */
package com.cynobex.mockzilla.management.internal

import com.cynobex.mockzilla.lib.internal.models.MockDataResponseDto
import com.cynobex.mockzilla.lib.internal.models.SerializableEndpointConfigPatchRequestDto
import com.cynobex.mockzilla.lib.internal.models.SerializableEndpointPatchItemDto
import com.cynobex.mockzilla.lib.models.DashboardOptionsConfig
import com.cynobex.mockzilla.lib.models.EndpointConfiguration
import com.cynobex.mockzilla.lib.models.MetaData
import com.cynobex.mockzilla.management.MockzillaConnectionConfig
import com.cynobex.mockzilla.management.internal.ktor.CustomHeaders
import com.cynobex.mockzilla.management.internal.ktor.KtorRequestRunner
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.patch
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType

/** The device's HTTP API under `http://{ip}:{port}/local-mock`. */
internal class MockzillaManagementRepositoryImpl(
    private val runner: KtorRequestRunner,
) : MockzillaManagementRepository {
    private fun url(connection: MockzillaConnectionConfig, vararg path: String) =
        URLBuilder("http://${connection.ip}:${connection.port}/local-mock").appendPathSegments(*path).buildString()

    // Polled while connected, so kept out of the logs.
    override suspend fun fetchMetaData(connection: MockzillaConnectionConfig): Result<MetaData> =
        runner { it.get(url(connection, "meta")) { header(CustomHeaders.HideFromLogs, true) } }

    override suspend fun fetchAllMockData(connection: MockzillaConnectionConfig): Result<MockDataResponseDto> =
        runner { it.get(url(connection, "mock-data")) }

    override suspend fun fetchDashboardOptionsConfig(
        connection: MockzillaConnectionConfig,
        key: EndpointConfiguration.Key,
    ): Result<DashboardOptionsConfig> =
        runner { it.get(url(connection, "mock-data", key.value, "dashboard-options")) }

    /**
     * A single entry goes through the same PATCH as a list; the two differ only in which
     * constructor of the request wraps them.
     */
    override suspend fun updateMockDataEntry(
        entry: SerializableEndpointPatchItemDto,
        connection: MockzillaConnectionConfig,
    ): Result<Unit> = patch(SerializableEndpointConfigPatchRequestDto(entry), connection)

    override suspend fun updateMockDataEntries(
        entries: List<SerializableEndpointPatchItemDto>,
        connection: MockzillaConnectionConfig,
    ): Result<Unit> = patch(SerializableEndpointConfigPatchRequestDto(entries), connection)

    /**
     * The Result carries Unit, so callers learn only whether the PATCH succeeded.
     */
    private suspend fun patch(request: SerializableEndpointConfigPatchRequestDto, connection: MockzillaConnectionConfig) =
        runner<Unit> {
            it.patch(url(connection, "mock-data")) {
                // The content type tells Ktor's content negotiation to encode the body as JSON.
                contentType(ContentType.Application.Json)
                setBody(request)
            }
        }
}
