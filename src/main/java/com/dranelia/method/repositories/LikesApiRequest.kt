package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.forum.GetListUserReactionsRequest
import com.dranelia.method.model.forum.ReactedUserInfoResponse
import retrofit2.Response

internal class LikesApiRequest(
    private val repository: ForumRepositoryImpl,
    private val request: GetListUserReactionsRequest
) {
    /**
     * Same request and return type as LikesDotNetRequest, but sent through draneliaApi. The raw
     * Response is returned as is.
     */
    suspend operator fun invoke(): Response<BaseApiResponse<List<ReactedUserInfoResponse>>> =
        repository.draneliaApi.getListUserReaction(request)
}
