/*
 * Exposes forum operations as cold Flows of ApiState values, so each collection of a returned flow
 * sends its request again. Most methods wrap one ApiHelper.launch call: an onRequest lambda sends
 * the request, and callbacks turn the outcome into emitted states. Those callbacks are a full-body
 * success handler, or a success handler plus one for an empty body, and a failure handler;
 * apiErrorConverter is passed to every call. Requests go through three backends held as fields:
 * draneliaApi, phpApi and dotNetApi. getSubscriptionList picks between a .NET flow and a PHP flow
 * through ApiSwitcher, and deleteTopic and registerChallenge each have a separate DotNet method.
 * getAttachments and convertToMentionsRequestBody build the multipart file parts and the JSON
 * mention body.
 */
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
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Fields marked internal can be reached by module code that is handed the repository, as the
 * helpers given this@ForumRepositoryImpl in several onRequest lambdas are. appContext and gson are
 * private and are used here only by getAttachments and convertToMentionsRequestBody.
 */
class ForumRepositoryImpl(
    internal val apiErrorConverter: ApiErrorConverter,
    internal val draneliaApi: DraneliaApi,
    internal val phpApi: ApiInterface,
    @param:ApplicationContext private val appContext: Context,
    private val gson: Gson,
    internal val dotNetApi: DraneliaDotNetApi,
) : ForumRepository {

    /**
     * A ForumDataFetcher built with the page, the tab and this repository sends the request.
     * Nothing is emitted directly in this method, so every state comes from the handler objects.
     */
    override fun getForumData(tabId: Int, page: Int): Flow<ApiState<ForumDataResponse>> = flow {
        // The full body goes to ForumDataResponseHandler, which turns a missing data field into
        // an "Empty data" error.
        ApiHelper.launch(
            "get_forum_list_v3",
            apiErrorConverter,
            onRequest = { ForumDataFetcher(page, tabId, this@ForumRepositoryImpl)() },
            onSuccessFullBody = { ForumDataResponseHandler(this)(it) },
            onFail = { ForumDataErrorHandler(this)(it) },
        )
    }

    /**
     * photoPathList is passed on as mediaFiles and mentions as contentMention. The flow carries
     * only Unit, so the success handler receives the whole response body rather than a parsed data
     * field.
     */
    override fun createUpdateTopic(
        videoTime: String,
        parent: String,
        updateId: String,
        isPushNotificationBroadcast: String,
        createType: String,
        authKey: String,
        title: String,
        content: String,
        mentions: ImmutableList<MentionUserData>,
        tags: String,
        videoId: String?,
        photoPathList: List<String>
    ): Flow<ApiState<Unit>> = flow {
        // Blank optional text fields are left out of the request instead of becoming empty
        // bodies (see createUpdateTopicSelect).
        ApiHelper.launch(
            "create_update_topic_v3",
            apiErrorConverter,
            onRequest = {
                createUpdateTopicSelect(
                    repo = this@ForumRepositoryImpl,
                    videoTime = videoTime,
                    parent = parent,
                    updateId = updateId,
                    isPushNotificationBroadcast = isPushNotificationBroadcast,
                    createType = createType,
                    authKey = authKey,
                    title = title,
                    content = content,
                    contentMention = mentions,
                    videoId = videoId,
                    mediaFiles = photoPathList,
                    tags = tags
                )
            },
            onSuccessFullBody = { emitTopicSuccess(it) },
            onFail = { emitTopicError(it) },
        )
    }

    /**
     * Each collection fetches a single page for searchTerm, and the flow completes after that one
     * request, so the next page needs a new call with a higher page.
     */
    override fun getTopicLiveSearch(
        searchTerm: String,
        page: Int
    ): Flow<ApiState<TopicLiveSearchResponse>> = flow {
        ApiHelper.launch(
            "topic_live_search",
            apiErrorConverter,
            onRequest = { fetchTopicLiveSearch(searchTerm, page) },
            onSuccessFullBody = { emitTopicLiveSearch(it) },
            onFail = { emitTopicLiveSearchError(it) },
        )
    }

    /**
     * searchForumPage receives both dotNetApi and draneliaApi, followed by the page and then the
     * search text.
     */
    override fun searchForumData(
        page: Int,
        search: String
    ): Flow<ApiState<SearchForumResponse>> = flow {
        ApiHelper.launch(
            "search_forum",
            apiErrorConverter,
            onRequest = { searchForumPage(dotNetApi, draneliaApi, page, search) },
            onSuccessFullBody = { emitSearchForumSuccess(it) },
            onFail = { emitSearchForumError(it) },
        )
    }

    /**
     * videoTime, replyTo, videoId and photoPathList may be null. All ten arguments go in this
     * order to sendCommentOrReplyWithSwitcher, and a success with an empty body is routed to
     * emitGenericError.
     */
    override fun sendCommentOrReply(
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
    ): Flow<ApiState<PostCommentReplyResponse>> = flow {
        ApiHelper.launch(
            "create_update_reply_v3",
            apiErrorConverter,
            onRequest = {
                sendCommentOrReplyWithSwitcher(
                    videoTime, parent, replyTo, authKey, content, mentions, videoId, action, createType, photoPathList
                )
            },
            onSuccess = { emitPostCommentReplySuccess(it) },
            onSuccessBodyEmpty = { emitGenericError() },
            onFail = { emitApiError(it) },
        )
    }

    /**
     * Each mention's IntRange becomes start and end, with end being the inclusive last index, so a
     * tag covering 4..9 is sent as start 4, end 9. The method returns null when toJsonOrNull gives
     * null, and the request body is created without a content type.
     */
    internal fun convertToMentionsRequestBody(mentionItems: ImmutableList<MentionUserData>): RequestBody? {
        // A userId that is blank or not an integer, such as "abc", becomes null, but the mention
        // itself is still sent.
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

    /**
     * replyId is nullable and passed as given. A success with an empty body goes to
     * emitRepliesError, whereas addWorkoutToWorkoutPlan emits success in that case.
     */
    override fun getRepliesOfComment(
        commentId: Long,
        replyId: Long?,
        page: Int
    ): Flow<ApiState<GetRepliesResponse>> = flow {
        ApiHelper.launch(
            "list_reply_comment_v3",
            apiErrorConverter,
            onRequest = { CommentRepliesCall(commentId, replyId, page, this@ForumRepositoryImpl)() },
            onSuccess = { CommentRepliesCollect(this)(it) },
            onSuccessBodyEmpty = { emitRepliesError() },
            onFail = { emitRepliesApiError(it) },
        )
    }

    /**
     * The request goes through doUserReactionSwitch with postId and reaction. Failures are handled
     * by a UserReactionErrorHandler bound to this collector.
     */
    override fun doUserReaction(
        postId: Int,
        reaction: Int
    ): Flow<ApiState<UserReactionResponse>> = flow {
        ApiHelper.launch(
            "user_reaction",
            apiErrorConverter,
            onRequest = { doUserReactionSwitch(postId, reaction) },
            onSuccess = { emitUserReactionSuccess(it) },
            onSuccessBodyEmpty = { emitUserReactionError() },
            onFail = { UserReactionErrorHandler(this)(it) },
        )
    }

    /**
     * The request, success, empty-body and failure steps are each a small object built with either
     * this collector or the repository and then invoked.
     */
    override fun getLikesOfPost(postId: Long): Flow<ApiState<List<ReactedUserInfoResponse>>> = flow {
        ApiHelper.launch(
            "list_user_reaction",
            apiErrorConverter,
            onRequest = { LikesOfPostCall(postId, this@ForumRepositoryImpl)() },
            onSuccess = { LikesOfPostCollect(this)(it) },
            onSuccessBodyEmpty = { LikesOfPostFailure(this)() },
            onFail = { LikesOfPostApiError(this)(it) },
        )
    }

    /**
     * The delete call is handed off to the deleteTopic extension, which keeps the flow open until
     * the ApiClient callback closes it. deleteTopicDotNet below posts the same request to the .NET
     * API.
     */
    override fun deleteTopic(topicId: String, deleteType: String): Flow<ApiState<Unit>> =
        callbackFlow { deleteTopic(deleteType, topicId, this) }

    /**
     * pinCommentId may be null; it and notificationIds are passed unchanged to fetchTopicComments
     * together with topicId and page.
     */
    override fun getTopicComments(
        topicId: Int,
        pinCommentId: Long?,
        page: Int,
        notificationIds: List<Int>
    ): Flow<ApiState<GetTopicDetailsResponse>> = flow {
        ApiHelper.launch(
            "get_topic_replies_v3",
            apiErrorConverter,
            onRequest = { fetchTopicComments(topicId, pinCommentId, page, notificationIds) },
            onSuccess = { emitTopicCommentsSuccess(it) },
            onSuccessBodyEmpty = { emitEmptyTopicCommentsError() },
            onFail = { emitTopicCommentsError(it) },
        )
    }

    /**
     * workoutDate is passed along as the given String, with no parsing or checking here.
     */
    override fun getUserWorkoutHistory(
        userId: Int, workoutDate: String
    ): Flow<ApiState<UserWorkoutHistoryResponse>> = flow {
        ApiHelper.launch(
            "user_workout_history",
            apiErrorConverter,
            onRequest = { UserWorkoutHistoryFetch(userId, workoutDate, this@ForumRepositoryImpl)() },
            onSuccess = { UserWorkoutHistorySuccessEmit(this)(it) },
            onSuccessBodyEmpty = { UserWorkoutHistoryErrorEmit(this)() },
            onFail = { UserWorkoutHistoryApiErrorEmit(this)(it) },
        )
    }

    /**
     * AddWorkoutToWorkoutPlanCall takes workoutBlockId before workoutPlanId, the reverse of this
     * method's parameter order. An empty success body still emits through EmitSuccessStateOnce.
     */
    override fun addWorkoutToWorkoutPlan(
        workoutId: Long,
        workoutPlanId: String,
        workoutBlockId: String
    ): Flow<ApiState<Unit>> = flow {
        ApiHelper.launch(
            "add_workout_to_workout_plan",
            apiErrorConverter,
            onRequest = { AddWorkoutToWorkoutPlanCall(workoutId, workoutBlockId, workoutPlanId, this@ForumRepositoryImpl).call() },
            onSuccess = { EmitSuccessState(this).emit(it) },
            onSuccessBodyEmpty = { EmitSuccessStateOnce(this).emit() },
            onFail = { EmitErrorState(this).emit(it) },
        )
    }

    override fun registerChallenge(authKey: String, forumId: Int): Flow<ApiState<Unit>> = flow {
        // Ref.ObjectRef is a mutable box that the onFail lambda can write into. Its element starts
        // as null, so when no failure is recorded nothing extra is emitted once launch returns.
        val error = Ref.ObjectRef<ApiError?>()

        ApiHelper.launch(
            "user_register_challenge",
            apiErrorConverter,
            onRequest = { RegisterChallengeCall(this@ForumRepositoryImpl, forumId, authKey)() },
            onSuccess = { RegisterChallengeSuccessEmit(this)(it) },
            onSuccessBodyEmpty = { emitRegisterChallengeSuccess() },
            onFail = { error.recordRegisterChallengeError(it) },
        )

        // The error is emitted only after the request has finished
        error.element?.let {
            emit(it.toErrorApiState())
        }
    }

    /**
     * Turns local file paths into multipart parts named attachs[index]. A null list gives null and
     * an empty list gives an empty list.
     */
    internal fun getAttachments(photoPathList: List<String>?): List<MultipartBody.Part>? =
        photoPathList?.let {
            val contentResolver = appContext.contentResolver
            // mapIndexedNotNull drops every entry that yields null, but the indexes stay those of
            // the input list. For example, ["", "/a/b.png"] produces only the part attachs[1].
            it.mapIndexedNotNull { index, photoPath ->
                try {
                    // Blank paths and paths whose file does not exist are skipped one by one
                    // instead of failing the whole list.
                    if (photoPath.isNotBlank()) {

                        val file = File(photoPath)
                        if (file.exists()) {
                            // The path is parsed as a Uri only to ask the ContentResolver for a
                            // MIME type; the upload body itself reads from the File.
                            val fileUri = Uri.parse(photoPath)

                            // When the resolver returns no type, image/jpg is used instead.
                            // toMediaType throws on a malformed type string, and the catch below
                            // then drops just that entry.
                            val mediaType =
                                contentResolver.getType(fileUri)?.toMediaType()
                                    ?: "image/jpg".toMediaTypeOrNull()

                            if (mediaType != null) {
                                val requestBody = file.asRequestBody(mediaType)

                                // The name always ends in .jpg whatever the media type. The index
                                // keeps names distinct within one call, for example <millis>_0.jpg
                                // and <millis>_1.jpg.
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
                    // Any exception is logged with printDebugStackTrace, and only the entry that
                    // raised it is left out of the result.
                    printDebugStackTrace(e)
                    null
                }
            }
        }

    /**
     * The lookup is handed off to userMentionsFlow, which picks the backend and emits the states.
     */
    override fun getUserMentions(
        forumId: Int,
        tagText: String
    ): Flow<ApiState<List<UserMentionResponse>>> = flow {
        userMentionsFlow(this, forumId, tagText)
    }

    /**
     * selectApiFlow receives both flows as lambdas and returns the one it selects. Both flows take
     * the same tabId and have the same result type, so callers handle either one the same way.
     */
    override fun getSubscriptionList(tabId: Int): Flow<ApiState<GetSubscriptionListResponse>> =
        ApiSwitcher.selectApiFlow(
            newApi = {
                getSubscriptionListDotNet(tabId)
            },
            oldApi = {
                getSubscriptionListPhp(tabId)
            }
        )

    /**
     * A success with an empty body is routed to emitDefaultSubscriptionListSuccess instead of to
     * the error emitter.
     */
    private fun getSubscriptionListPhp(tabId: Int): Flow<ApiState<GetSubscriptionListResponse>> = flow {
        ApiHelper.launch(
            "get_subscriprion_list",
            apiErrorConverter,
            onRequest = { fetchSubscriptionListPhp(tabId) },
            onSuccess = { emitPhpSubscriptionSuccess(it) },
            onSuccessBodyEmpty = { emitDefaultSubscriptionListSuccess() },
            onFail = { emitSubscriptionListError(it) },
        )
    }

    /**
     * Sends the same tabId as the PHP variant to the .NET API.
     */
    private fun getSubscriptionListDotNet(tabId: Int): Flow<ApiState<GetSubscriptionListResponse>> = flow {
        ApiHelper.launch(
            "get_subscriprion_list",
            apiErrorConverter,
            onRequest = { fetchSubscriptionListDotNet(tabId) },
            onSuccess = { emitDotNetSubscriptionSuccess(it) },
            onSuccessBodyEmpty = { emitDotNetEmptySubscription() },
            onFail = { emitDotNetSubscriptionError(it) },
        )
    }

    /**
     * Unlike deleteTopic, which uses a callbackFlow, this is a plain flow that completes as soon
     * as ApiHelper.launch returns.
     */
    override fun deleteTopicDotNet(topicId: String, deleteType: String): Flow<ApiState<Unit>> =
        flow {
            ApiHelper.launch(
                "delete_v2",
                apiErrorConverter,
                onRequest = { deleteTopicDotNetRequest(dotNetApi, topicId, deleteType) },
                onSuccessFullBody = { emitDeleteTopicSuccess(it) },
                onFail = { emitDeleteTopicError(it) },
            )
        }

    override fun registerChallengeDotNet(authKey: String, forumId: Int): Flow<ApiState<Unit>> =
        flow {
            // Same deferred-error holder as in registerChallenge, but written by the .NET error
            // recorder.
            val error = Ref.ObjectRef<ApiError?>()

            ApiHelper.launch(
                "user_register_challenge",
                apiErrorConverter,
                onRequest = { callRegisterChallengeDotNet(dotNetApi, forumId, authKey) },
                onSuccess = { emitRegisterChallengeDotNetSuccess(it) },
                onSuccessBodyEmpty = { emitRegisterChallengeDotNetSuccessNoArg() },
                onFail = { error.recordRegisterChallengeDotNetError(it) },
            )

            // The error is emitted only after the request has finished
            error.element?.let {
                emit(it.toErrorApiState())
            }
        }

    /**
     * The Boolean that is emitted is produced by toggleSubscriptionSuccess from the full response
     * body.
     */
    override fun toggleSubscription(forumId: String): Flow<ApiState<Boolean>> = flow {
        ApiHelper.launch(
            "toggle_subscribe",
            apiErrorConverter,
            onRequest = { toggleSubscriptionSelector(forumId) },
            onSuccessFullBody = { toggleSubscriptionSuccess(it) },
            onFail = { toggleSubscriptionError(it) },
        )
    }

    /**
     * hashTagId and isSubscribed are both passed to toggleSubscribedHashTagResponse, and failures
     * become states through emitToggleSubscribedHashTagError.
     */
    override fun toggleSubscribedHashTag(hashTagId: String, isSubscribed: Boolean): Flow<ApiState<ToggleSubscribeHashTagData>> =
        flow {
            ApiHelper.launch(
                "toggle_subscribe",
                apiErrorConverter,
                onRequest = { toggleSubscribedHashTagResponse(hashTagId, isSubscribed) },
                onSuccessFullBody = { emitToggleSubscribedHashTag(it) },
                onFail = { emitToggleSubscribedHashTagError(it) },
            )
        }

    /**
     * Tags come from the .NET API only. A missing list is reported as an empty list.
     */
    override fun getTopicTags(): Flow<ApiState<List<HashTagResponse>>> = flow {
        // Unlike the other failure handlers here, emitTopicTagsError is given the collector
        // explicitly as well as the error.
        ApiHelper.launch(
            "get_topic_tags",
            apiErrorConverter,
            onRequest = { fetchTopicTags() },
            onSuccessFullBody = { emitTopicTags(it) },
            onFail = { emitTopicTagsError(this, it) },
        )
    }
}
