package com.dranelia.method.data.remote.repository.general

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.UpdatePreferencesRequest
import kotlin.Unit
import retrofit2.Response

/**
 * Sends the same request object as the dranelia variant, but to dotNetApi.
 */
internal suspend fun GeneralRepositoryImpl.updatePreferencesViaDotNetApi(
    request: UpdatePreferencesRequest
): Response<BaseApiResponse<Unit>> {
    return dotNetApi.updatePreferences(request)
}
