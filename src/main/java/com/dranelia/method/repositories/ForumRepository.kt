/*
 * Declares the forum operations the app calls: loading feeds, topics, comments and replies,
 * posting and deleting content, reacting, searching, looking up mentions, managing subscriptions
 * and registering for challenges. Every method returns a Flow of ApiState wrapping its result
 * type, so callers collect results instead of receiving them directly. Methods with no payload use
 * ApiState<Unit>. No shared state or call order is declared here; those belong to implementations.
 * The top-level constant holds the same text as createUpdateTopic's default createType.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.forum.GetSubscriptionListResponse
import com.dranelia.method.model.HashTagResponse
import com.dranelia.method.model.forum.ForumDataResponse
import com.dranelia.method.model.forum.GetRepliesResponse
import com.dranelia.method.model.forum.GetTopicDetailsResponse
import com.dranelia.method.model.forum.PostCommentReplyResponse
import com.dranelia.method.model.forum.ReactedUserInfoResponse
import com.dranelia.method.model.forum.SearchForumResponse
import com.dranelia.method.model.forum.ToggleSubscribeHashTagData
import com.dranelia.method.model.forum.TopicLiveSearchResponse
import com.dranelia.method.model.forum.UserMentionResponse
import com.dranelia.method.model.forum.UserReactionResponse
import com.dranelia.method.model.forum.UserWorkoutHistoryResponse
import com.dranelia.method.ui.forum.model.MentionUserData

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow

interface ForumRepository {
    fun getForumData(tabId: Int,page: Int): Flow<ApiState<ForumDataResponse>>
    fun getSubscriptionList(tabId: Int): Flow<ApiState<GetSubscriptionListResponse>>
    fun getTopicTags(): Flow<ApiState<List<HashTagResponse>>>
    fun toggleSubscription(forumId: String): Flow<ApiState<Boolean>>
    /**
     * pinCommentId defaults to null, but page and notificationIds after it have no default. A
     * caller who leaves pinCommentId out must therefore pass those later arguments by name.
     */
    fun getTopicComments(
        topicId: Int,
        pinCommentId: Long? = null,
        page: Int,
        notificationIds: List<Int>
    ): Flow<ApiState<GetTopicDetailsResponse>>

    /**
     * mentions is an ImmutableList, so the implementation cannot change the caller's list through
     * it; videoTime, replyTo and videoId may be null, and a null is left out of the request.
     */
    fun sendCommentOrReply(
        videoTime: String?,
        parent: String,
        replyTo: String?,
        authKey: String,
        content: String,
        mentions: ImmutableList<MentionUserData>,
        videoId: String?,
        action: String,
        createType: String,
        photoPathList: List<String>?
    ): Flow<ApiState<PostCommentReplyResponse>>

    /**
     * The result is ApiState<Unit>, so a caller learns only the outcome of the call and gets no
     * data back.
     */
    fun addWorkoutToWorkoutPlan(
        workoutId: Long,
        workoutPlanId: String,
        workoutBlockId: String
    ): Flow<ApiState<Unit>>

    fun doUserReaction(postId: Int, reaction: Int): Flow<ApiState<UserReactionResponse>>
    fun getLikesOfPost(postId: Long): Flow<ApiState<List<ReactedUserInfoResponse>>>
    fun getUserMentions(
        forumId: Int,
        tagText: String
    ): Flow<ApiState<List<UserMentionResponse>>>

    fun getUserWorkoutHistory(
        userId: Int,
        workoutDate: String
    ): Flow<ApiState<UserWorkoutHistoryResponse>>

    fun getRepliesOfComment(
        commentId: Long,
        replyId: Long?,
        page: Int
    ): Flow<ApiState<GetRepliesResponse>>

    /**
     * createType defaults to the literal "topic", and the parameters after it have no default, so
     * a caller omitting it must name them. Unlike in sendCommentOrReply, videoTime and
     * photoPathList are non-null here; only videoId may be null.
     */
    fun createUpdateTopic(
        videoTime: String,
        parent: String,
        updateId: String,
        isPushNotificationBroadcast: String,
        createType: String = "topic",
        authKey: String,
        title: String,
        content: String,
        mentions: ImmutableList<MentionUserData>,
        tags: String,
        videoId: String?,
        photoPathList: List<String>
    ): Flow<ApiState<Unit>>

    fun getTopicLiveSearch(
        searchTerm: String,
        page: Int
    ): Flow<ApiState<TopicLiveSearchResponse>>

    fun searchForumData(
        page: Int,
        search: String
    ): Flow<ApiState<SearchForumResponse>>

    fun registerChallenge(
        authKey: String,
        forumId: Int
    ): Flow<ApiState<Unit>>

    fun deleteTopic(
        topicId: String,
        deleteType: String
    ): Flow<ApiState<Unit>>

    /**
     * Has the same parameters and result type as registerChallenge, so a caller can switch between
     * the two without changing its arguments.
     */
    fun registerChallengeDotNet(
        authKey: String,
        forumId: Int
    ): Flow<ApiState<Unit>>

    /**
     * Matches deleteTopic in parameters and result type in the same way.
     */
    fun deleteTopicDotNet(
        topicId: String,
        deleteType: String
    ): Flow<ApiState<Unit>>

    /**
     * Unlike toggleSubscription, which takes only an id, this passes the subscription flag
     * explicitly along with the hash tag id.
     */
    fun toggleSubscribedHashTag(
        hashTagId: String,
        isSubscribed: Boolean
    ): Flow<ApiState<ToggleSubscribeHashTagData>>
}

/**
 * Declared at top level, so it can be read without a ForumRepository instance.
 */
const val CREATE_UPDATE_TOPIC_TYPE = "topic"
