package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.forum.UserWorkoutHistoryRequest
import com.dranelia.method.model.forum.UserWorkoutHistoryResponse
import retrofit2.Response

class ApiUserWorkoutHistoryCall (
    private val repository: ForumRepositoryImpl,
    private val request: UserWorkoutHistoryRequest
) {
    /**
     * Same request and result type as the DotNet call, but sent through draneliaApi and passed as
     * php7ApiCall.
     */
    suspend operator fun invoke() : Response<BaseApiResponse<UserWorkoutHistoryResponse>> {
        return repository.draneliaApi.getUserWorkoutHistory(request)
    }
}
