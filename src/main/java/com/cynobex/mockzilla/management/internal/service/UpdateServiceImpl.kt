/*
 * Turns each management update call into a patch item and passes it, with the connection, to the
 * repository, whose Result is returned unchanged. Each setter wraps only the fields it changes in
 * SetOrDont.Set and does not pass the other fields, so they keep the patch item's defaults. The
 * multi-key setters build one patch item per key and send the whole list in a single
 * updateMockDataEntries call. The single-key setters send one item through updateMockDataEntry.
 */
package com.cynobex.mockzilla.management.internal.service

import com.cynobex.mockzilla.lib.internal.models.SerializableEndpointPatchItemDto
import com.cynobex.mockzilla.lib.internal.models.SetOrDont
import com.cynobex.mockzilla.lib.models.DashboardOverridePreset
import com.cynobex.mockzilla.lib.models.EndpointConfiguration
import com.cynobex.mockzilla.management.MockzillaConnectionConfig
import com.cynobex.mockzilla.management.MockzillaManagement
import com.cynobex.mockzilla.management.internal.MockzillaManagementRepository
import io.ktor.http.HttpStatusCode

/**
 * Holds no state besides the repository, so calls do not depend on each other's order.
 */
internal class UpdateServiceImpl(
    private val repo: MockzillaManagementRepository
) : MockzillaManagement.UpdateService {
    /**
     * A null shouldFail is still wrapped in Set, so null is sent as a value rather than skipped.
     * An empty keys collection produces an empty list, which is passed to the repository as is.
     */
    override suspend fun setShouldFail(
        connection: MockzillaConnectionConfig,
        keys: Collection<EndpointConfiguration.Key>,
        shouldFail: Boolean?
    ): Result<Unit> = repo.updateMockDataEntries(keys.map {
        // The key's value is the string the patch item is built with.
        SerializableEndpointPatchItemDto(
            it.value,
            shouldFail = SetOrDont.Set(shouldFail)
        )
    }, connection)

    /**
     * Follows the same per-key mapping as setShouldFail, so a null delayMs is also sent inside
     * Set.
     */
    override suspend fun setDelay(
        connection: MockzillaConnectionConfig,
        keys: Collection<EndpointConfiguration.Key>,
        delayMs: Int?
    ): Result<Unit> = repo.updateMockDataEntries(keys.map {
        SerializableEndpointPatchItemDto(
            it.value,
            delayMs = SetOrDont.Set(delayMs)
        )
    }, connection)

    /**
     * Takes the key as a raw string rather than an EndpointConfiguration.Key.
     */
    override suspend fun setDefaultHeaders(
        connection: MockzillaConnectionConfig,
        endpointKey: String,
        headers: Map<String, String>?
    ): Result<Unit> = repo.updateMockDataEntry(
        SerializableEndpointPatchItemDto(
            endpointKey,
            defaultHeaders = SetOrDont.Set(headers)
        ),
        connection
    )

    override suspend fun setDefaultBody(
        connection: MockzillaConnectionConfig,
        endpointKey: String,
        body: String?
    ): Result<Unit> = repo.updateMockDataEntry(
        SerializableEndpointPatchItemDto(
            endpointKey,
            defaultBody = SetOrDont.Set(body)
        ),
        connection
    )

    /**
     * A null statusCode is wrapped in Set like any other value.
     */
    override suspend fun setDefaultStatus(
        connection: MockzillaConnectionConfig,
        endpointKey: String,
        statusCode: HttpStatusCode?
    ): Result<Unit> =
        repo.updateMockDataEntry(
            SerializableEndpointPatchItemDto(
                endpointKey,
                defaultStatusCode = SetOrDont.Set(statusCode)
            ),
            connection
        )

    /**
     * Writes to the error body, which is a separate field from the default body set by
     * setDefaultBody.
     */
    override suspend fun setErrorBody(
        connection: MockzillaConnectionConfig,
        endpointKey: String,
        body: String?
    ): Result<Unit> = repo.updateMockDataEntry(
        SerializableEndpointPatchItemDto(
            endpointKey,
            errorBody = SetOrDont.Set(body)
        ),
        connection
    )

    override suspend fun setErrorHeaders(
        connection: MockzillaConnectionConfig,
        endpointKey: String,
        headers: Map<String, String>?
    ): Result<Unit> = repo.updateMockDataEntry(
        SerializableEndpointPatchItemDto(
            endpointKey,
            errorHeaders = SetOrDont.Set(headers)
        ),
        connection
    )

    override suspend fun setErrorStatus(
        connection: MockzillaConnectionConfig,
        endpointKey: String,
        statusCode: HttpStatusCode?
    ): Result<Unit> = repo.updateMockDataEntry(
        SerializableEndpointPatchItemDto(
            endpointKey,
            errorStatusCode = SetOrDont.Set(statusCode)
        ),
        connection
    )

    /**
     * Copies the preset response's status, body and headers into one patch item, so all three
     * default fields arrive together. For example, a preset with status 404, body "x" and no
     * headers sets those three values in one item.
     */
    override suspend fun setDefaultPreset(
        connection: MockzillaConnectionConfig,
        endpointKey: String,
        dashboardOverridePreset: DashboardOverridePreset
    ): Result<Unit> = repo.updateMockDataEntry(
        SerializableEndpointPatchItemDto(
            key = endpointKey,
            defaultStatusCode = SetOrDont.Set(dashboardOverridePreset.response.statusCode),
            defaultBody = SetOrDont.Set(dashboardOverridePreset.response.body),
            defaultHeaders = SetOrDont.Set(dashboardOverridePreset.response.headers),
        ),
        connection
    )

    /**
     * Takes the same preset response as setDefaultPreset but writes it to the three error fields,
     * leaving the default fields out of the patch.
     */
    override suspend fun setErrorPreset(
        connection: MockzillaConnectionConfig,
        endpointKey: String,
        dashboardOverridePreset: DashboardOverridePreset
    ): Result<Unit> = repo.updateMockDataEntry(
        SerializableEndpointPatchItemDto(
            key = endpointKey,
            errorStatusCode = SetOrDont.Set(dashboardOverridePreset.response.statusCode),
            errorBody = SetOrDont.Set(dashboardOverridePreset.response.body),
            errorHeaders = SetOrDont.Set(dashboardOverridePreset.response.headers),
        ),
        connection
    )
}
