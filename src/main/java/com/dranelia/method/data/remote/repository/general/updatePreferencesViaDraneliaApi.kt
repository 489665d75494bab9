/*
 * Sends the request to draneliaApi.updatePreferences and returns the raw Retrofit Response, whose
 * payload is Unit; updatePreferencesResponse uses it as the old-API branch.
 */
package com.dranelia.method.data.remote.repository.general

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.UpdatePreferencesRequest
import kotlin.Unit
import retrofit2.Response

internal suspend fun GeneralRepositoryImpl.updatePreferencesViaDraneliaApi(
    request: UpdatePreferencesRequest
): Response<BaseApiResponse<Unit>> {
    return draneliaApi.updatePreferences(request)
}
