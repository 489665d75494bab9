/*
 * Loads and edits a forum topic's reply list and the draft of a new reply. Each fetch builds a
 * flow from a use case, passes it through apiHandler.handleRequest and collects it with a
 * collector object. Each collector receives this handler back, so the collectors and the *OnError
 * methods share replyItemId, loadedToPage and appContext. The composer methods change a
 * SendNewReplyUiData in two places, its UI state copy and its dataForSendApi data. The attachment
 * methods keep both attachment lists in step, and attachments get their ids from their own
 * counter.
 */
package com.dranelia.method.ui.forum.usecases

import android.content.Context
import android.net.Uri

import androidx.compose.ui.text.AnnotatedString

import com.dranelia.method.R
import com.dranelia.method.androidHelper.image.AppImageUtil
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.common.dataHelper.utils.FileUtil
import com.dranelia.method.domain.usecase.forum.FetchTopicDetailsUseCase
import com.dranelia.method.domain.usecase.forum.ForumDateTimeUseCase
import com.dranelia.method.domain.usecase.forum.TopicReactionsUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.forum.GetTopicDetailsResponse
import com.dranelia.method.model.forum.UserReactionResponse
import com.dranelia.method.ui.forum.model.ReplyContentItem
import com.dranelia.method.ui.forum.model.SendNewReplyUiData
import com.dranelia.method.ui.forum.model.TopicAttachedMediaUiData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.model.TopicReactionSyncData
import com.dranelia.method.ui.forum.model.TopicRepliesPagerUiState
import com.dranelia.method.ui.forum.topic.model.TopicDetailsUiData
import com.dranelia.method.video_trimmer_compressor.util.AppTrimUtils

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

import javax.inject.Inject

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow

/**
 * Paging and id state lives in instance fields, so it is shared by every call made on one handler.
 * A fetch for a different topic resets the reload check through _topicId.
 */
class TopicRepliesHandler @Inject constructor(
    @ApplicationContext internal val appContext: Context,
    internal val apiHandler: ApiHandlerUseCaseV2,
    private val fileHandler: FileHandler,
    internal val forumDateTimeUseCase: ForumDateTimeUseCase,
    private val fetchTopicUseCase: FetchTopicDetailsUseCase,
    internal val reactTopicUseCase: TopicReactionsUseCase,
    internal val dateTimeConverter: DateTimeConverter,
) {
    /**
     * Shared source of reply list item ids. It starts at 0, so the first id handed out is 1.
     * Lambdas that wrap it are passed to the UI state helpers, so error and placeholder items get
     * ids unique within this handler.
     */
    internal val replyItemId: AtomicLong = AtomicLong(0)
    /**
     * Topic whose comments were last requested. It stays null until fetchTopicComments is called
     * with a non-null id, and a change of topic forces a reload.
     */
    private var _topicId: Int? = null
    /**
     * Highest page requested. It is set before the request starts and set back to page - 1 on
     * error, so a retry of the same page passes the page > loadedToPage check.
     */
    internal val loadedToPage: AtomicInteger = AtomicInteger(0)
    /**
     * Counter for attachment itemIds, kept apart from replyItemId and never reset. The first
     * attachment gets 1.
     */
    private val attachmentId: AtomicInteger = AtomicInteger()

    /**
     * Uses the same counter as the id lambdas given to the UI state, so ids from here do not
     * collide with theirs.
     */
    fun getNewUniqueItemId(): Long {
        return replyItemId.incrementAndGet()
    }

    /**
     * Requests one page of top-level comments for a topic, or returns without a request when
     * nothing calls for a reload. Results reach onSuccess, onTopicDeleted or onFailure through
     * TopicCommentsCollector.
     */
    suspend fun fetchTopicComments(
        topicId: Int?,
        page: Int = 1,
        forced: Boolean = false,
        notificationIds: List<Int>? = null,
        shimmerCount: Int,
        contentPagerUiState: TopicRepliesPagerUiState,
        pinCommentId: Long? = null,
        onDataInvalid: (getNewId: () -> Long) -> Unit = { },
        onStart: () -> Unit = { },
        onTopicDeleted: suspend (statusCode: Int, statusMessage: String) -> Unit,
        onFailure: ((String) -> Unit)? = null,
        onSuccess: suspend (
            resultToApply: TopicDetailsUiData, reactionSyncData: TopicReactionSyncData,
            data: GetTopicDetailsResponse,
        ) -> Unit,
    ) {
        // A null topic makes no request. onDataInvalid gets an id generator so the caller can
        // build an item for that case.
        if (topicId == null) return onDataInvalid { replyItemId.incrementAndGet() }
        val isResetCurrent = topicId != _topicId
        // Example: topic 5 is loaded to page 2 and the list is not empty. A call for topic 5, page
        // 2, not forced, gives false and returns silently. The same call with page 3, with forced
        // set, with another topic or with an empty list reloads.
        val canReload = _topicId == null
                || isResetCurrent
                || page > loadedToPage.get()
                || forced
                || contentPagerUiState.isReplyItemsEmpty()

        if (!canReload) return

        // State is written before the request. A repeat call for the same topic and page is then
        // skipped, unless it is forced or the list is empty.
        _topicId = topicId
        loadedToPage.set(page)
        onStart()

        val flow = fetchTopicUseCase.fetchTopicComments(
            topicId = topicId,
            pinCommentId = pinCommentId,
            page = page,
            notificationIds = notificationIds,
        )
        // If the server gives no id for a deleted topic, the requested topicId is used. Null
        // messages are turned into empty strings before reaching the callbacks.
        apiHandler.handleRequest(flow)
            .catchSimply()
            .collect(
                TopicCommentsCollector(
                    contentPagerUiState, { id, message -> onTopicDeleted(id ?: topicId, message.orEmpty()) },
                    topicId, this, pinCommentId,
                    onSuccess, page, shimmerCount, { message -> onFailure?.invoke(message.orEmpty()) }
                )
            )
    }

    /**
     * Error path for a topic comments page. Lowering loadedToPage lets the same page be requested
     * again.
     */
    internal fun fetchTopicCommentsOnError(
        page: Int,
        contentPagerUiState: TopicRepliesPagerUiState,
        shimmerCount: Int,
        onFailure: ((String) -> Unit)?,
        error: ApiState.Error,
    ) {
        loadedToPage.set(page - 1)
        // A message that already contains "contact support for help" is shown unchanged. Other
        // non-blank text goes under the generic string after "Error: ", and blank text leaves only
        // the generic string.
        val errorMsg = if (error.message.contains("contact support for help")) error.message
        else if (error.message.isNotBlank())
            String.format(
                "%s\nError: %s",
                appContext.getString(R.string.failed_to_load_topic_replies_data_try_again_or_contact),
                error.message
            )
        else appContext.getString(R.string.failed_to_load_topic_replies_data_try_again_or_contact)
        // The error item takes a fresh id from the shared counter, then the same text goes to
        // onFailure.
        contentPagerUiState.updateRepliesErrorState(
            { replyItemId.incrementAndGet() },
            errorMsg, page, shimmerCount
        )
        onFailure?.invoke(errorMsg)
    }

    /**
     * Requests one page of replies under parentCommentId, passing pinReplyId through to the use
     * case. onSuccess gets the reply count through RepliesOfCommentCollector.
     */
    suspend fun fetchRepliesOfComment(
        parentCommentId: Long,
        pinReplyId: Long? = null,
        repliesComposedUiState: TopicRepliesPagerUiState,
        page: Int,
        onTopicDeleted: suspend (statusMessage: String) -> Unit,
        onSuccess: suspend (repliesCount: Int) -> Unit,
    ) {
        val flow = fetchTopicUseCase.fetchRepliesOfComment(parentCommentId, pinReplyId, page)
        // Unlike the topic fetch, errors here are caught by a handler that inserts an error item
        // into the replies state.
        apiHandler.handleRequest(flow)
            .catchExceptionV2 { error: ApiState.Error ->
                fetchRepliesOfCommentOnError(
                    page, repliesComposedUiState,
                    parentCommentId, error
                )
            }
            .collect(
                RepliesOfCommentCollector<Unit>(
                    repliesComposedUiState, parentCommentId, page, { message -> onTopicDeleted(message.orEmpty()) },
                    this, pinReplyId, onSuccess
                )
            )
    }

    internal fun fetchRepliesOfCommentOnError(
        page: Int,
        repliesUiState: TopicRepliesPagerUiState,
        parentCommentId: Long,
        error: ApiState.Error,
    ) {
        // Same "%s\nError: %s" layout as the topic error, without the pass-through for support
        // messages.
        val errorMessage = if (error.message.isNotBlank())
            String.format(
                "%s\nError: %s",
                appContext.getString(R.string.could_not_load_replies_please_try_again),
                error.message
            ) else
            appContext.getString(R.string.could_not_load_replies_please_try_again)
        // This is the same loadedToPage the topic paging uses, so a failed replies page also sets
        // it to page - 1.
        loadedToPage.set(page - 1)
        repliesUiState.insertErrorReplyItem({ replyItemId.incrementAndGet() },
            parentCommentId, page, errorMessage = errorMessage, appContext = appContext)
    }

    /**
     * Cold flow: no request is made until it is collected. Inside the builder, this is the
     * FlowCollector, so the collector can emit states into the returned flow.
     */
    fun fetchReactionsOfReply(
        replyId: Long,
        shimmerCount: Int,
        topicRepliesPagerUiState: TopicRepliesPagerUiState,
    ): Flow<ApiState<*>> = flow<ApiState<*>> {
        val flow = reactTopicUseCase.fetchListUserReactions(replyId.orZero())
        apiHandler.handleRequest(flow)
            .catchSimply()
            .collect(
                ReactionsOfReplyCollector<Unit>(
                    topicRepliesPagerUiState, shimmerCount, this,
                    this@TopicRepliesHandler
                )
            )
    }

    /**
     * Counts above 1 use the plural string; 0 and 1 use the singular one. Example: 3 gives
     * reactions_to_this_comment formatted with 3.
     */
    internal fun getTitleOfCommentReactions(reactionsCount: Int): String {
        return if (reactionsCount > 1)
            appContext.getString(R.string.reactions_to_this_comment, reactionsCount)
        else
            appContext.getString(R.string.reaction_to_this_comment, reactionsCount)
    }

    /**
     * Cold flow. ReactReplyAction runs with the flow's collector and emits the reaction request
     * states through it.
     */
    fun reactReply(
        item: ReplyContentItem,
        newReaction: TopicReactionEnum,
        topicRepliesPagerUiState: TopicRepliesPagerUiState,
    ): Flow<ApiState<UserReactionResponse>> = flow {
        ReactReplyAction(newReaction, this@TopicRepliesHandler, item, topicRepliesPagerUiState)(this)
    }

    /**
     * Rebuilds the attachment list without removedItem, matching by equality. The UI state and the
     * send data end up with the same items.
     */
    fun removeAttachmentFromNewReply(sendNewReplyUiData: SendNewReplyUiData, removedItem: TopicAttachedMediaUiData) {
        sendNewReplyUiData.updateUiState { oldState ->
            val oldList = ArrayList<TopicAttachedMediaUiData>()
            for (oldItem in oldState.attachedItems) {
                if (removedItem != oldItem) oldList.add(oldItem)
                else if (oldItem is TopicAttachedMediaUiData.Video)
                    // Only a removed video has its file deleted here; a removed photo's cached
                    // file is left in place.
                    FileUtil.deleteFileIfExists(oldItem.filePath)
            }
            // The send list is cleared and refilled in place, so holders of that list object see
            // the new contents.
            sendNewReplyUiData.dataForSendApi.attachedItems.also { list ->
                list.clear()
                list.addAll(oldList)
            }
            oldState.copy(attachedItems = oldList.toImmutableList())
        }
    }

    /**
     * Shows the replied author and content in the composer. It also stores the item and its quote
     * request part for the send request.
     */
    fun onReplyClicked(
        sendNewReplyUiData: SendNewReplyUiData,
        repliedItem: ReplyContentItem,
    ) {
        sendNewReplyUiData.updateUiState {
            it.copy(
                repliedAuthor = repliedItem.authorAndTime.authorName,
                repliedContent = repliedItem.commentContent
            )
        }
        sendNewReplyUiData.updateDataForRequestApi {
            it.repliedItem = repliedItem
            it.quotedContentRequestDataPart = repliedItem.quoteContentRequestData
        }
    }

    /**
     * Undoes onReplyClicked on both sides and also clears replyToCommentId.
     */
    fun clearNewReplyContent(sendNewReplyUiData: SendNewReplyUiData) {
        sendNewReplyUiData.updateUiState {
            it.copy(
                replyToCommentId = null,
                repliedAuthor = "",
                repliedContent = AnnotatedString("")
            )
        }
        sendNewReplyUiData.updateDataForRequestApi {
            it.repliedItem = null
            it.quotedContentRequestDataPart = ""
        }
    }

    /**
     * Adds a single image. onFailure fires only for failures after compression; a null compression
     * result returns without calling it.
     */
    suspend fun onAddImageForNewReply(
        sendNewReplyUiData: SendNewReplyUiData,
        photoUri: Uri,
        onFailure: () -> Unit,
    ) = handleNewPhoto(photoUri, sendNewReplyUiData, onFailure)

    suspend fun addImagesForNewReply(
        sendNewReplyUiData: SendNewReplyUiData,
        imageUris: List<Uri>,
        onFailure: (failedCount: Int) -> Unit,
    ) {
        // Each failed image adds one to the count. Example: 3 images where one write fails call
        // onFailure(1) once, after all three are handled.
        var failedCount = 0
        imageUris.forEach { photoUri ->
            handleNewPhoto(photoUri, sendNewReplyUiData) { failedCount++ }
        }
        if (failedCount > 0) onFailure(failedCount)
    }

    private suspend fun handleNewPhoto(
        photoUri: Uri,
        sendReplyComposeData: SendNewReplyUiData,
        onFailure: () -> Unit = {},
    ) {
        // If compression yields nothing, the method returns before the try, so no failure callback
        // runs.
        val compressedByteArr = AppImageUtil.compressImageFrom(photoUri, appContext) ?: return
        try {
            // Photos are written into the cache folder created under the name "videos". A missing
            // folder is turned into an exception that leads to onFailure.
            val topicCommentAttachmentImagesFolder = fileHandler.createCacheFolderIfNotExist(
                appContext, "videos"
            ) ?: throw IllegalStateException("Cache folder does not exist")
            // The file name is built from the current time in milliseconds.
            val photoName = "topic_comment_attachment_${System.currentTimeMillis()}.jpg"
            val attachmentPhotoPath = fileHandler.writeByteArrayToFile(
                byteArray = compressedByteArr,
                folder = topicCommentAttachmentImagesFolder,
                fileName = photoName
            )
            if (attachmentPhotoPath.isNullOrBlank())
                throw IllegalStateException("Output attachment photo path is invalid")
            val photo =
                TopicAttachedMediaUiData.Photo(itemId = attachmentId.incrementAndGet(), photoFilePath = attachmentPhotoPath)

            // The photo goes into the send list first and then into the UI state, so both hold the
            // same item.
            sendReplyComposeData.dataForSendApi.attachedItems.add(photo)
            sendReplyComposeData.updateUiState {
                val mutableList = it.attachedItems.toMutableList()
                mutableList.add(photo)
                it.copy(attachedItems = mutableList.toImmutableList())
            }
        }
        catch (e: Exception) {
            e.printDebugStackTrace()
            onFailure()
        }
    }

    /**
     * Adds a video unless one is already attached; the check counts videos in dataForSendApi, not
     * in the UI state.
     */
    fun addNewVideoToNewReply(
        sendReplyComposeData: SendNewReplyUiData,
        videoUri: Uri,
        onFailure: (String) -> Unit,
    ) {
        val videoCountIfVideoExists = sendReplyComposeData.dataForSendApi.attachedItems
            .filterIsInstance<TopicAttachedMediaUiData.Video>().size
        // A second video is refused with a message and nothing is added.
        if (videoCountIfVideoExists > 0) return onFailure("You can only select 1 video!")
        try {
            // Any exception from reading the thumbnail or the path reaches onFailure with its
            // message, or an empty string if it has none.
            val videoThumbnail = AppTrimUtils.getVideoThumbnailUri(appContext, videoUri)
            val videoPath = fileHandler.getFilePath(videoUri)
                ?: throw IllegalStateException("Unable to read the video file")

            val video = TopicAttachedMediaUiData.Video(
                itemId = attachmentId.incrementAndGet(),
                thumbnailBitmap = videoThumbnail,
                filePath = videoPath,
            )
            sendReplyComposeData.dataForSendApi.attachedItems.add(video)
            sendReplyComposeData.updateUiState {
                val mutableList = it.attachedItems.toMutableList()
                mutableList.add(video)
                it.copy(attachedItems = mutableList.toImmutableList())
            }
        }
        catch (e: Exception) {
            e.printDebugStackTrace()
            onFailure(e.message.orEmpty())
        }
    }

    /**
     * Cold flow that sends the delete request. Errors go to DeleteReplyErrorHandler, and request
     * states go to DeleteReplyStateCollector, which emits into the returned flow.
     */
    fun deleteReply(
        replyId: Long,
        parentCommentId: Long?,
        repliesContentUiState: TopicRepliesPagerUiState,
    ): Flow<ApiState<Int>> = flow {
        val flow = apiHandler.handleRequest(deleteReplyFlow(replyId))
            .catchExceptionV2(
                DeleteReplyErrorHandler(repliesContentUiState, replyId, this@TopicRepliesHandler)
            )
        flow.collect(
            DeleteReplyStateCollector<Unit>(
                this, repliesContentUiState, replyId, parentCommentId,
                this@TopicRepliesHandler
            )
        )
    }

    // Resets the delete state of the reply and tells the user that deleting failed
    internal fun onDeleteReplyError(
        repliesUiState: TopicRepliesPagerUiState, replyId: Long,
    ) {
        // The reply's deleting flag is cleared first, so the item leaves its deleting state even
        // though the request failed.
        repliesUiState.setDeleteStateForReplyItem(replyId, isDeleting = false)
        val uiStateValue = repliesUiState.repliesPageState.value

        uiStateValue.showAutoDismissMessage(
            appContext.getString(R.string.unable_to_delete_reply)
        )
    }

    /**
     * DeleteReplyFlowProducer runs inside the callbackFlow's ProducerScope and sends the request
     * states through it.
     */
    private fun deleteReplyFlow(
        replyId: Long,
    ): Flow<ApiState<Unit>> = callbackFlow { DeleteReplyFlowProducer(replyId)(this) }
}
