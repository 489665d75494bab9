/*
 * Builds one reaction request and returns whatever response ApiSwitcher produces from the two
 * backend calls.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.forum.UserReactionRequest
import com.dranelia.method.model.forum.UserReactionResponse
import com.dranelia.method.utils.DataManager
import retrofit2.Response

// Sends the reaction through whichever backend the switcher selects (.NET first, Dranelia second).
internal suspend fun ForumRepositoryImpl.doUserReactionSwitch(
    postId: Int,
    reaction: Int
): Response<BaseApiResponse<UserReactionResponse>> {
    // The token is read from DataManager on each call, and both backends get this same request.
    val request = UserReactionRequest(postId, DataManager.fcmToken, reaction)

    // The lambdas keep each request from being sent until the switcher invokes it.
    return ApiSwitcher.selectApiResponse(
        { userReactionDotNetRequest(dotNetApi, request) },
        { userReactionDraneliaRequest(draneliaApi, request) },
    )
}
