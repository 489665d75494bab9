package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.workout.GetSetTypeItemResponse
import retrofit2.Response

private suspend fun RemoteWorkoutRepositoryImpl.fetchSetTypeList(): Response<BaseApiResponse<List<GetSetTypeItemResponse?>?>> {
    val request = BaseRequest()
    // Always calls dotNetApi, never the draneliaApi path, and returns the raw Retrofit Response for
    // the caller to check.
    return dotNetApi.fetchSetTypeList(request)
}
