/*
 * Sends a prepared workout-history request through the repository's dotNetApi, wrapped as a
 * suspend callable that can be passed around as a function reference.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.forum.UserWorkoutHistoryRequest
import com.dranelia.method.model.forum.UserWorkoutHistoryResponse
import retrofit2.Response

class DotNetUserWorkoutHistoryCall (
    private val repository: ForumRepositoryImpl,
    private val request: UserWorkoutHistoryRequest
) {
    /**
     * Returns the Retrofit response unchecked, so the caller handles status codes and the body.
     */
    suspend operator fun invoke() : Response<BaseApiResponse<UserWorkoutHistoryResponse>> {
        return repository.dotNetApi.getUserWorkoutHistory(request)
    }
}
