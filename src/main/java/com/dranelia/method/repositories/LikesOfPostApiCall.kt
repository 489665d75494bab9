package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.forum.GetListUserReactionsRequest
import com.dranelia.method.model.forum.ReactedUserInfoResponse
import retrofit2.Response

/**
 * Same request as the dotNet variant, sent to draneliaApi; the raw Response is returned unchecked.
 */
internal class LikesOfPostApiCall(
    private val repository: ForumRepositoryImpl,
    private val request: GetListUserReactionsRequest
) {
    suspend operator fun invoke(): Response<BaseApiResponse<List<ReactedUserInfoResponse>>> {
        return repository.draneliaApi.getListUserReaction(request)
    }
}
