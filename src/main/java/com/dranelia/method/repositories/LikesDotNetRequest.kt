/*
 * Sends the stored GetListUserReactionsRequest through dotNetApi and returns the raw Retrofit
 * Response, leaving status and body checks to the caller.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.forum.GetListUserReactionsRequest
import com.dranelia.method.model.forum.ReactedUserInfoResponse
import retrofit2.Response

internal class LikesDotNetRequest(
    private val repository: ForumRepositoryImpl,
    private val request: GetListUserReactionsRequest
) {
    /**
     * Nothing is cached, so each invocation issues a new call with the same request.
     */
    suspend operator fun invoke(): Response<BaseApiResponse<List<ReactedUserInfoResponse>>> =
        repository.dotNetApi.getListUserReaction(request)
}
