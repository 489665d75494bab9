/*
 * Builds a reactions request for one post with the stored token as auth key and gives ApiSwitcher
 * a dotNetApi call and a draneliaApi call that both send it; the unchecked Retrofit response is
 * returned.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.forum.GetListUserReactionsRequest
import com.dranelia.method.model.forum.ReactedUserInfoResponse
import com.dranelia.method.utils.DataManager
import retrofit2.Response

internal class LikesOfPostCall(
    private val postId: Long,
    private val repository: ForumRepositoryImpl
) {
    suspend operator fun invoke(): Response<BaseApiResponse<List<ReactedUserInfoResponse>>> {
        val request = GetListUserReactionsRequest(
            postId = postId,
            authKey = DataManager.fcmToken
        )
        // Each lambda runs only if ApiSwitcher invokes it.
        return ApiSwitcher.selectApiResponse(
            newApi = { LikesOfPostDotNetCall(repository, request).invoke() },
            oldApi = { LikesOfPostApiCall(repository, request).invoke() }
        )
    }
}
