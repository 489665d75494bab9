/*
 * Loads a forum's user mentions for some tag text and emits each outcome as an ApiState to the
 * given collector. ApiHelper.launch runs the request through whichever API ApiSwitcher selects,
 * then calls one of three callbacks.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiHelper
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.forum.GetUserMentionsRequest
import com.dranelia.method.model.forum.UserMentionResponse
import kotlinx.coroutines.flow.FlowCollector

// Flow body of getUserMentions: loads mentions from whichever API the switcher selects
internal suspend fun ForumRepositoryImpl.userMentionsFlow(
    collector: FlowCollector<ApiState<List<UserMentionResponse>>>,
    forumId: Int,
    tagText: String,
) {
    // Built once, so both API lambdas send the same forumId and tagText.
    val request = GetUserMentionsRequest(forumId, tagText)
    // The empty-body callback emits Success with an empty list, not an error state.
    ApiHelper.launch(
        apiTag = "get_user_mentions",
        apiErrorConverter = apiErrorConverter,
        onRequest = {
            ApiSwitcher.selectApiResponse(
                newApi = { dotNetApi.getUserMentions(request) },
                oldApi = { draneliaApi.getUserMentions(request) })
        },
        onSuccess = { collector.emit(ApiState.Success(it)) },
        onSuccessBodyEmpty = { collector.emit(ApiState.Success(emptyList())) },
        onFail = { collector.emit(it.toErrorApiState()) }
    )
}
