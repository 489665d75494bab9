/*
 * Emits the hashtag list from a topic-tags response as a success state; this function has no error
 * path.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.forum.GetTopicTagsResponse
import com.dranelia.method.model.HashTagResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ApiState<List<HashTagResponse>>>.emitTopicTags(response: BaseApiResponse<GetTopicTagsResponse>) {
    val data = response.data
    // A null body gives an empty list, so a missing body is still reported as success.
    val hashtags = data?.hashtags ?: emptyList()
    emit(ApiState.Success(data = hashtags))
}
