/*
 * Declares the reaction operations on forum topics and replies: sending a reaction value for one
 * item, and listing the users who reacted to an item.
 */
package com.dranelia.method.domain.usecase.forum

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.ReactedUserInfoResponse
import com.dranelia.method.model.forum.UserReactionResponse

import kotlinx.coroutines.flow.Flow

interface TopicReactionsUseCase {
    fun reactTopicOrReply(topicOrReplyId: Int, reaction: Int): Flow<ApiState<UserReactionResponse>>

    fun fetchListUserReactions(topicOrCommentId: Long): Flow<ApiState<List<ReactedUserInfoResponse>>>
}
