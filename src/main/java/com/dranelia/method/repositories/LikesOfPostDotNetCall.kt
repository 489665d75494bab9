/*
 * Sends a prepared post-reactions request to the repository's dotNetApi and returns the raw
 * Retrofit response, leaving status and body checks to the caller, like LikesOfPostApiCall.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.forum.GetListUserReactionsRequest
import com.dranelia.method.model.forum.ReactedUserInfoResponse
import retrofit2.Response

internal class LikesOfPostDotNetCall(
    private val repository: ForumRepositoryImpl,
    private val request: GetListUserReactionsRequest
) {
    suspend operator fun invoke(): Response<BaseApiResponse<List<ReactedUserInfoResponse>>> {
        return repository.dotNetApi.getListUserReaction(request)
    }
}
