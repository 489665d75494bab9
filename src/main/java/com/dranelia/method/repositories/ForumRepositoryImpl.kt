package com.dranelia.method.repositories

import android.content.Context
import android.net.Uri
import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.ApiHelper
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.api.ApiInterface
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.data.remote.model.forum.GetSubscriptionListResponse
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.HashTagResponse
import com.dranelia.method.model.forum.ForumDataResponse
import com.dranelia.method.model.forum.GetRepliesResponse
import com.dranelia.method.model.forum.GetTopicDetailsResponse
import com.dranelia.method.model.forum.MentionItemRequest
import com.dranelia.method.model.forum.PostCommentReplyResponse
import com.dranelia.method.model.forum.ReactedUserInfoResponse
import com.dranelia.method.model.forum.SearchForumResponse
import com.dranelia.method.model.forum.ToggleSubscribeHashTagData
import com.dranelia.method.model.forum.TopicLiveSearchResponse
import com.dranelia.method.model.forum.UserMentionResponse
import com.dranelia.method.model.forum.UserReactionResponse
import com.dranelia.method.model.forum.UserWorkoutHistoryResponse
import com.dranelia.method.network.base.ApiErrorConverter
import com.dranelia.method.ui.forum.model.MentionUserData
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Each public call returns a cold flow, so the request runs again every time the flow is
 * collected. Network and parsing errors reach the collector as error states from the ApiHelper
 * failure lambda, not as thrown exceptions.
 */
class ForumRepositoryImpl(
    internal val apiErrorConverter: ApiErrorConverter,
    internal val draneliaApi: DraneliaApi,
    internal val phpApi: ApiInterface,
    @param:ApplicationContext private val appContext: Context,
    private val gson: Gson,
    internal val dotNetApi: DraneliaDotNetApi,
) : ForumRepository {

    override fun getForumData(tabId: Int, page: Int): Flow<ApiState<ForumDataResponse>> = flow {
        // With onResult the result is already an ApiState and is emitted as is. Calls that pass a
        // plain lambda instead wrap the value in ApiState.Success themselves.
        ApiHelper.launch(
            "get_forum_list_v3",
            apiErrorConverter,
            {
                draneliaApi.getForumData(
                    tabId = tabId,
                    page = page
                )
            },
            onResult = {
                emit(it)
            },
        ) {
            emit(it.toErrorApiState())
        }
    }

    override fun createUpdateTopic(
        videoTime: String?,
        parent: String,
        updateId: String?,
        isPushNotificationBroadcast: String,
        createType: String,
        authKey: String,
        title: String?,
        content: String?,
        mentions: ImmutableList<MentionUserData>,
        tags: String?,
        videoId: String?,
        photoPathList: List<String>?
    ): Flow<ApiState<Unit>> = flow {
        // Optional text fields stay null instead of becoming empty bodies, so the server can tell
        // a field that was left out from one that was cleared.
        ApiHelper.launch(
            "create_update_topic_v3",
            apiErrorConverter,
            {
                // String.toRequestBody() with no media type sends UTF-8 text without a
                // Content-Type header.
                draneliaApi.createUpdateTopic(
                    videoTime = videoTime?.toRequestBody(),
                    parent = parent.toRequestBody(),
                    updateId = updateId?.toRequestBody(),
                    isPushNotificationBroadcast = isPushNotificationBroadcast.toRequestBody(),
                    createType = createType.toRequestBody(),
                    authKey = authKey.toRequestBody(),
                    title = title?.toRequestBody(),
                    content = content?.toRequestBody(),
                    mentions = convertToMentionsRequestBody(mentions),
                    videoId = videoId?.toRequestBody(),
                    attachments = getAttachments(photoPathList),
                    tags = tags?.toRequestBody()
                )
            },
            onResult = {
                emit(it)
            },
        ) {
            emit(it.toErrorApiState())
        }
    }

    override fun getTopicLiveSearch(
        searchTerm: String,
        page: Int
    ): Flow<ApiState<TopicLiveSearchResponse>> = flow {
        ApiHelper.launch(
            "topic_live_search",
            apiErrorConverter,
            {
                draneliaApi.getTopicLiveSearch(
                    searchTerm = searchTerm,
                    page = page
                )
            },
            onResult = {
                emit(it)
            },
        ) {
            emit(it.toErrorApiState())
        }
    }

    override fun searchForumData(
        page: Int,
        search: String
    ): Flow<ApiState<SearchForumResponse>> = flow {
        ApiHelper.launch(
            "search_forum",
            apiErrorConverter,
            {
                draneliaApi.searchForumData(
                    page = page,
                    search = search
                )
            },
            onResult = {
                emit(it)
            },
        ) {
            emit(it.toErrorApiState())
        }
    }

    override fun sendCommentOrReply(
        videoTime: String?,
        parent: String,
        replyTo: String?,
        authKey: String,
        content: String?,
        mentions: ImmutableList<MentionUserData>,
        videoId: String?,
        action: String,
        createType: String,
        photoPathList: List<String>?
    ): Flow<ApiState<PostCommentReplyResponse>> = flow {
        ApiHelper.launch(
            "create_update_reply_v3",
            apiErrorConverter,
            {
                // This goes to the PHP interface, so the parameter names follow its snake_case
                // form, while topic creation above goes through draneliaApi.
                phpApi.createUpdateReplyV3(
                    video_time = videoTime?.toRequestBody(),
                    parent = parent.toRequestBody(),
                    reply_id = replyTo?.toRequestBody(),
                    auth_key = authKey.toRequestBody(),
                    text = content?.toRequestBody(),
                    mentions = convertToMentionsRequestBody(mentions),
                    video_id = videoId?.toRequestBody(),
                    action = action.toRequestBody(),
                    create_type = createType.toRequestBody(),
                    attachments = getAttachments(photoPathList)
                )
            },
            {
                emit(ApiState.Success(it))
            },
            {
                emit(ApiState.Loading())
            },
        ) {
            emit(it.toErrorApiState())
        }
    }

    /**
     * Builds the JSON mentions part. start and end are both read from tagRange, and end takes its
     * last value. For example, 4..9 gives start 4 and end 9. A userId that is blank or not a
     * number is sent as a null id, and the mention itself is still kept. If toJsonOrNull gives
     * null, the mentions part is null as well.
     */
    internal fun convertToMentionsRequestBody(mentionItems: ImmutableList<MentionUserData>): RequestBody? {
        return gson.toJsonOrNull(
            mentionItems.map { item ->

                MentionItemRequest(
                    start = item.tagRange.start,
                    end = item.tagRange.last,
                    userId = item.userId.takeIf { it.isNotBlank() }?.toIntOrNull()

                )
            }
        )?.toRequestBody()
    }

    override fun getRepliesOfComment(
        commentId: Long,
        replyId: Long?,
        page: Int
    ): Flow<ApiState<GetRepliesResponse?>> = flow {
        ApiHelper.launch(
            "list_reply_comment_v3",
            apiErrorConverter,
            {
                draneliaApi.getRepliesOfComment(
                    commentId = commentId,
                    replyId = replyId,
                    page = page
                )
            },
            {
                emit(ApiState.Success(it))
            },
            {
                emit(ApiState.Loading())
            },
        ) {
            emit(it.toErrorApiState())
        }
    }

    override fun doUserReaction(
        postId: Int,
        reaction: Int
    ): Flow<ApiState<UserReactionResponse?>> = flow {
        ApiHelper.launch(
            "user_reaction",
            apiErrorConverter,
            {
                draneliaApi.doUserReaction(
                    postId = postId,
                    reaction = reaction
                )
            },
            {
                emit(ApiState.Success(it))
            },
            {
                emit(ApiState.Loading())
            },
        ) {
            emit(it.toErrorApiState())
        }
    }

    override fun getLikesOfPost(postId: Long): Flow<ApiState<List<ReactedUserInfoResponse>?>> = flow {
        ApiHelper.launch(
            "list_user_reaction",
            apiErrorConverter,
            {
                draneliaApi.getLikesOfPost(postId = postId)
            },
            {
                emit(ApiState.Success(it))
            },
            {
                emit(ApiState.Loading())
            },
        ) {
            emit(it.toErrorApiState())
        }
    }

    /**
     * The delete call is handed off to deleteTopicBlock. deleteTopicDotNet below posts the same
     * request to the .NET API.
     */
    override fun deleteTopic(topicId: String, deleteType: String): Flow<ApiState<Unit?>> =
        deleteTopicBlock(deleteType, topicId)

    override fun getTopicComments(
        topicId: Int,
        pinCommentId: Long?,
        page: Int,
        notificationIds: List<Int>?
    ): Flow<ApiState<GetTopicDetailsResponse>> = flow {
        ApiHelper.launch(
            "get_topic_replies_v3",
            apiErrorConverter,
            {
                draneliaApi.getTopicComments(
                    topicId = topicId,
                    pinCommentId = pinCommentId,
                    page = page,
                    notificationIds = notificationIds
                )
            },
            {
                emit(ApiState.Success(it))
            },
            {
                emit(ApiState.Loading())
            },
        ) {
            emit(it.toErrorApiState())
        }
    }

    override fun getUserWorkoutHistory(
        userId: Int, workoutDate: String
    ): Flow<ApiState<UserWorkoutHistoryResponse?>> = flow {
        ApiHelper.launch(
            "user_workout_history",
            apiErrorConverter,
            {
                draneliaApi.getUserWorkoutHistory(
                    userId = userId,
                    workoutDate = workoutDate
                )
            },
            {
                emit(ApiState.Success(it))
            },
            {
                emit(ApiState.Loading())
            },
        ) {
            emit(it.toErrorApiState())
        }
    }

    override fun addWorkoutToWorkoutPlan(
        workoutId: Long,
        workoutPlanId: String,
        workoutBlockId: String
    ): Flow<ApiState<Unit?>> = flow {
        ApiHelper.launch(
            "add_workout_to_workout_plan",
            apiErrorConverter,
            {
                draneliaApi.addWorkoutToWorkoutPlan(
                    workoutId = workoutId,
                    workoutBlockId = workoutBlockId,
                    workoutPlanId = workoutPlanId
                )
            },
            {
                emit(ApiState.Success(it))
            },
            {
                emit(ApiState.Loading())
            },
        ) {
            emit(it.toErrorApiState())
        }
    }

    override fun registerChallenge(authKey: String, forumId: Int): Flow<ApiState<Unit?>> = flow {
        // The failure lambda only records the error here. That way a failure is emitted once,
        // after ApiHelper.launch has returned, and not from inside it.
        var error: ApiError? = null

        ApiHelper.launch(
            "user_register_challenge",
            apiErrorConverter,
            {
                draneliaApi.registerChallenge(
                    authKey = authKey.toRequestBody(),
                    forumId = forumId
                )
            },
            {
                emit(ApiState.Success(it))
            },
            {
                emit(ApiState.Loading())
            },
        ) {
            error = it
        }

        // The error is emitted only after the request has finished
        error?.let {
            emit(it.toErrorApiState())
        }
    }

    /**
     * A null list gives null, so no attachment parts are sent. Blank paths, missing files and any
     * exception on a single path drop only that entry. The rest of the list is still uploaded.
     */
    internal fun getAttachments(photoPathList: List<String>?): List<MultipartBody.Part>? =
        photoPathList?.let {
            val contentResolver = appContext.contentResolver
            // The index comes from the original list, so dropped entries leave gaps in the part
            // names. For example, ["a", "", "c"] produces attachs[0] and attachs[2], with no
            // attachs[1].
            it.mapIndexedNotNull { index, photoPath ->
                try {
                    if (photoPath.isNotBlank()) {

                        val file = File(photoPath)
                        if (file.exists()) {
                            // A plain file path parsed as a Uri has no content scheme. When the
                            // resolver has no type for it, the part falls back to image/jpg.
                            val fileUri = Uri.parse(photoPath)

                            val mediaType =
                                contentResolver.getType(fileUri)?.toMediaType()
                                    ?: "image/jpg".toMediaTypeOrNull()

                            // "image/jpg" is a well-formed media type, so this check only matters
                            // if the fallback string is changed.
                            if (mediaType != null) {
                                val requestBody = file.asRequestBody(mediaType)

                                // The name is the current time in milliseconds plus the list
                                // index, which keeps names distinct within one call, for example
                                // <millis>_2.jpg. It always ends in .jpg, whatever the media type
                                // is.
                                val fileName = "${System.currentTimeMillis()}_$index.jpg"

                                MultipartBody.Part.createFormData(
                                    name = "attachs[$index]",
                                    filename = fileName,
                                    body = requestBody
                                )
                            } else null
                        } else null
                    } else null
                } catch (e: Exception) {
                    // The failure is only printed. The bad path is skipped quietly, and the post
                    // still goes out with the remaining attachments.
                    printDebugStackTrace(e)
                    null
                }
            }
        }

    /**
     * The lookup is handed off to getUserMentionsBlock, with this repository's error converter and
     * draneliaApi passed in.
     */
    override fun getUserMentions(
        forumId: Int,
        tagText: String
    ): Flow<ApiState<List<UserMentionResponse>?>> =
        getUserMentionsBlock(forumId, tagText, apiErrorConverter, draneliaApi)

    /**
     * ApiSwitcher picks which backend answers. Both branches must emit the same response type and
     * the same sequence of states, so callers cannot tell which one ran.
     */
    override fun getSubscriptionList(tabId: Int): Flow<ApiState<GetSubscriptionListResponse?>> =
        ApiSwitcher.selectApiFlow(
            newApi = {
                getSubscriptionListDotNet(tabId)
            },
            oldApi = {
                getSubscriptionListPhp(tabId)
            }
        )

    /**
     * The tag string is spelled the same way in both backend variants. Keep them matching if
     * either one changes.
     */
    private fun getSubscriptionListPhp(tabId: Int): Flow<ApiState<GetSubscriptionListResponse?>> = flow {
        ApiHelper.launch(
            "get_subscriprion_list",
            apiErrorConverter,
            {
                phpApi.getSubscriptionList(forum_id = tabId)
            },
            {
                emit(ApiState.Success(it))
            },
            {
                emit(ApiState.Loading())
            },
        ) {
            emit(it.toErrorApiState())
        }
    }

    /**
     * Sends the same tabId as the PHP variant, but under the .NET parameter name forumId.
     */
    private fun getSubscriptionListDotNet(tabId: Int): Flow<ApiState<GetSubscriptionListResponse?>> = flow {
        ApiHelper.launch(
            "get_subscriprion_list",
            apiErrorConverter,
            {
                dotNetApi.getSubscriptionList(forumId = tabId)
            },
            {
                emit(ApiState.Success(it))
            },
            {
                emit(ApiState.Loading())
            },
        ) {
            emit(it.toErrorApiState())
        }
    }

    override fun deleteTopicDotNet(topicId: String, deleteType: String): Flow<ApiState<Unit?>> =
        flow {
            ApiHelper.launch(
                "delete_v2",
                apiErrorConverter,
                {
                    dotNetApi.deleteTopicOrComment(
                        topicId = topicId,
                        createType = deleteType
                    )
                },
                onResult = {
                    emit(it)
                },
            ) {
                emit(it.toErrorApiState())
            }
        }

    /**
     * Same deferred error emission as registerChallenge. The .NET API takes authKey as a plain
     * string, not a request body.
     */
    override fun registerChallengeDotNet(authKey: String, forumId: Int): Flow<ApiState<Unit?>> =
        flow {
            var error: ApiError? = null

            ApiHelper.launch(
                "user_register_challenge",
                apiErrorConverter,
                {
                    dotNetApi.registerChallenge(
                        authKey = authKey,
                        forumId = forumId
                    )
                },
                {
                    emit(ApiState.Success(it))
                },
                {
                    emit(ApiState.Loading())
                },
            ) {
                error = it
            }

            // The error is emitted only after the request has finished
            error?.let {
                emit(it.toErrorApiState())
            }
        }

    /**
     * The server decides the new subscription state. The emitted Boolean is its answer, not a
     * value computed on the client.
     */
    override fun toggleSubscription(forumId: String): Flow<ApiState<Boolean>> = flow {
        ApiHelper.launch(
            "toggle_subscribe",
            apiErrorConverter,
            {
                dotNetApi.toggleSubscription(forumId = forumId)
            },
            onResult = {
                emit(it)
            },
        ) {
            emit(it.toErrorApiState())
        }
    }

    /**
     * Shares the "toggle_subscribe" tag with toggleSubscription, so anything keyed on that tag
     * sees both calls alike. isSubscribed is passed through to the server as given.
     */
    override fun toggleSubscribedHasTag(hashTagId: String, isSubscribed: Boolean): Flow<ApiState<ToggleSubscribeHashTagData?>> =
        flow {
            ApiHelper.launch(
                "toggle_subscribe",
                apiErrorConverter,
                {
                    dotNetApi.toggleHashTagSubscriptionV2(
                        hashTagId = hashTagId,
                        isSubscribed = isSubscribed
                    )
                },
                onResult = {
                    emit(it)
                },
            ) {
                emit(it.toErrorApiState())
            }
        }

    /**
     * The list and its items are nullable, so callers must handle both a null list and null tags
     * inside it.
     */
    override fun getTopicTags(): Flow<ApiState<List<HashTagResponse?>?>> = flow {
        ApiHelper.launch(
            "get_topic_tags",
            apiErrorConverter,
            {
                draneliaApi.getTopicTags()
            },
            onResult = {
                emit(it)
            },
        ) {
            emit(it.toErrorApiState())
        }
    }
}
