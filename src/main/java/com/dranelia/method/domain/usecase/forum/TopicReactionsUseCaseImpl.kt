/*
 * Implements TopicReactionsUseCase by passing each call straight to ForumRepository and returning
 * its flow untransformed.
 */
package com.dranelia.method.domain.usecase.forum

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.ReactedUserInfoResponse
import com.dranelia.method.model.forum.UserReactionResponse
import com.dranelia.method.repositories.ForumRepository

import kotlinx.coroutines.flow.Flow

class TopicReactionsUseCaseImpl(private val forumRepository: ForumRepository) : TopicReactionsUseCase {
    /**
     * The topic or reply id is sent as the repository's postId, and the reaction value is passed
     * on unchanged.
     */
    override fun reactTopicOrReply(topicOrReplyId: Int, reaction: Int): Flow<ApiState<UserReactionResponse>> =
        forumRepository.doUserReaction(postId = topicOrReplyId, reaction = reaction)

    /**
     * The Long id goes directly to getLikesOfPost.
     */
    override fun fetchListUserReactions(topicOrCommentId: Long): Flow<ApiState<List<ReactedUserInfoResponse>>> =
        forumRepository.getLikesOfPost(topicOrCommentId)
}
