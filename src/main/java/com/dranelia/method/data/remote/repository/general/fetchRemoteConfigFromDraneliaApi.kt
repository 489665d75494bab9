/*
 * Calls draneliaApi.getConfig() on the repository and returns the raw Retrofit Response unchanged,
 * so fetchRemoteConfigResponse can use it as the old-API branch.
 */
package com.dranelia.method.data.remote.repository.general

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.common.CommonConfigResponse
import retrofit2.Response

internal suspend fun GeneralRepositoryImpl.fetchRemoteConfigFromDraneliaApi(): Response<BaseApiResponse<CommonConfigResponse>> {
    return draneliaApi.getConfig()
}
