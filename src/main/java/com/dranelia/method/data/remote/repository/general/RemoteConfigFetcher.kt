package com.dranelia.method.data.remote.repository.general

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.common.CommonConfigResponse
import retrofit2.Response

internal class RemoteConfigFetcher(
    private val repository: GeneralRepositoryImpl
) {
    suspend fun fetch(): Response<BaseApiResponse<CommonConfigResponse>> {
        // Config always comes from dotNetApi; draneliaApi is never tried here.
        return repository.dotNetApi.getConfig()
    }
}
