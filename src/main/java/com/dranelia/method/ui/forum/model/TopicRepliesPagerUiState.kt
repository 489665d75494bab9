/*
 * Holds the state for a topic's replies pager: the selected tab, the flat list of reply rows and
 * the reactions page, each in its own MutableStateFlow exposed read-only. The reply list is flat,
 * and each comment's group follows it: the comment, then its replies, loading, error or sending
 * rows, then its ViewMoreOrHideReplyItem toggle. Most edits rebuild that list from the current
 * value through updateCacheAndUiData, and many of them find insertion points from that grouping.
 * Reactions work in three steps: onUpdatingNewReactForRely applies a change at once and returns
 * the old data, onReactReplyFailed restores that data, and updateOnReactSuccess writes the values
 * the server confirmed.
 */
package com.dranelia.method.ui.forum.model

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.addWithDistinct
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.model.NewReplyResponse
import com.dranelia.method.model.ReplyPost
import com.dranelia.method.model.forum.CommentResponse
import com.dranelia.method.model.forum.ReplyResponse
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Row keys are these prefixes followed by a number from a caller-supplied provider, so the caller
 * must hand out distinct numbers for keys to stay unique.
 */
const val ITEM_KEY_PREFIX_LOAD_MORE_COMMENT = "load-more-comment-"

/**
 * Key prefix for the single error footer shown when a page of comments fails to load.
 */
const val ITEM_KEY_PREFIX_LOAD_COMMENT_ERROR = "load-comment-error-"

/**
 * Key prefixes for the per-comment reply rows: the toggle, the loading placeholder and the error
 * row.
 */
const val ITEM_KEY_PREFIX_VIEW_MORE_REPLIES = "view-more-replies-"
const val ITEM_KEY_PREFIX_LOADING_REPLIES = "loading-replies-"
const val ITEM_KEY_PREFIX_LOAD_REPLIES_ERROR = "load-replies-error-"

/**
 * The three flows are constructor properties of a data class, so copy() and equals act on the flow
 * references themselves, and a copy shares the same mutable flows as the original.
 */
data class TopicRepliesPagerUiState(
    private val _pageTypeState: MutableStateFlow<TopicRepliesContentType> = MutableStateFlow(
        TopicRepliesContentType.REPLIES
    ),
    private val _repliesPageState: MutableStateFlow<TopicRepliesPageUiState> = MutableStateFlow(
        TopicRepliesPageUiState()
    ),
    private val _reactionsPageState: MutableStateFlow<TopicReactionPageUiState> = MutableStateFlow(
        TopicReactionPageUiState.Loading(3)
    )
) {
    /**
     * Read-only views for collectors; writes go only through this class's methods.
     */
    val pageTypeState = _pageTypeState.asStateFlow()
    val repliesPageState = _repliesPageState.asStateFlow()
    val reactionsPageState = _reactionsPageState.asStateFlow()

    /**
     * Only changes which tab is selected; the replies and reactions states are left as they are.
     */
    fun switchContentType(contentType: TopicRepliesContentType) {
        _pageTypeState.update { contentType }
    }

    /**
     * Lets the caller transform the replies state directly; unlike updateCacheAndUiData it keeps
     * the current scrollToIndex unless the block changes it.
     */
    fun updateContentState(block: TopicRepliesPageUiState.() -> TopicRepliesPageUiState) {
        _repliesPageState.update {
            block(it)
        }
    }

    /**
     * Puts a single comment-page error footer at the end of the list. Every existing load-more or
     * error footer is removed first, wherever it sits, so a retry never leaves two footers. It
     * calls update directly, so scrollToIndex is kept.
     */
    fun updateRepliesErrorState(itemIdProvider: () -> Long, errorMessage: String, page: Int, shimmerCount: Int) {
        _repliesPageState.update {
            val errorFooter = LoadCommentErrorUiData(
                "$ITEM_KEY_PREFIX_LOAD_COMMENT_ERROR${itemIdProvider()}",
                page,
                shimmerCount,
                errorMessage
            )
            // Every row except the two footer types is copied in its original order.
            val newList = mutableListOf<ReplyListItem>()
            it.uiItems.forEach { item ->
                if (item !is LoadMoreCommentUiData && item !is LoadCommentErrorUiData) {
                    newList.add(item)
                }
            }
            // The footer keeps the failed page and shimmerCount so a retry can ask for the same
            // page again.
            newList.add(errorFooter)
            it.copy(
                uiItems = newList.toImmutableList()
            )
        }
    }

    /**
     * Overload for the reactions tab: it replaces the whole reactions state instead of
     * transforming it.
     */
    fun updateContentState(contentState: TopicReactionPageUiState) {
        _reactionsPageState.update {
            contentState
        }
    }

    /**
     * Reads the current snapshot only; a loading or error footer counts as an item here.
     */
    fun isReplyItemsEmpty() = _repliesPageState.value.uiItems.isEmpty()

    /**
     * Applies the user's new reaction at once and returns the reaction data the row had before, or
     * null if no row matched. The new visible values are always worked out from the remote values,
     * not from an earlier local guess. So choosing the reaction the server already has simply
     * restores the remote count and list.
     */
    fun onUpdatingNewReactForRely(
        reactedItem: ReplyContentItem,
        newReaction: TopicReactionEnum
    ): ReactionsComposeUiData? {
        // Captured inside the lambda and reassigned there, so Kotlin cannot smart-cast it; that is
        // why the branches below use !!.
        var prevReactionData: ReactionsComposeUiData? = null
        // The update block rebuilds the whole list, copying every row that does not match.
        updateCacheAndUiData(
            updateCacheBlock = { newListOfReplies ->
                var tempNewReaction = newReaction
                _repliesPageState.value.uiItems.forEach { item ->
                    if (item.itemUiId == reactedItem.itemUiId && item is ReplyContentItem) {
                        prevReactionData = item.reactionData
                        // Picking the reaction the server already holds undoes any local change,
                        // for example remote LIKE with count 4, then LIKE again gives count 4 with
                        // the remote list.
                        val reactionData = if (tempNewReaction == prevReactionData!!.remoteReaction) {
                            prevReactionData!!.copy(
                                localReaction = tempNewReaction,
                                visibleReactionCount = prevReactionData!!.remoteReactionCount,
                                visibleListOfReactions = prevReactionData!!.remoteListOfReactions
                            )
                        } else {
                            // The user had no reaction on the server, so one more is counted.
                            // Example: remote NONE, count 2, new LOVE gives count 3 and the list
                            // from addWithDistinct(LOVE).
                            if (prevReactionData!!.remoteReaction == TopicReactionEnum.NONE) {
                                val newSet = prevReactionData!!.remoteListOfReactions.addWithDistinct(tempNewReaction)
                                prevReactionData!!.copy(
                                    localReaction = tempNewReaction,
                                    visibleReactionCount = prevReactionData!!.remoteReactionCount + 1,
                                    visibleListOfReactions = newSet
                                )
                            } else {
                                // Removing the user's own reaction lowers the count by one.
                                if (tempNewReaction == TopicReactionEnum.NONE) {
                                    // Example: remote LIKE, count 1, list [LIKE] gives 0; because
                                    // 0 is below the list size of 1, LIKE is dropped and the list
                                    // is empty. With count 3 and list [LIKE, LOVE] it gives 2,
                                    // which is not below 2, so the list is kept.
                                    val numberOfReactions = prevReactionData!!.remoteReactionCount - 1
                                    val newSet =
                                        if (numberOfReactions < prevReactionData!!.remoteListOfReactions.size) {
                                            (prevReactionData!!.remoteListOfReactions - prevReactionData!!.remoteReaction).toImmutableList()
                                        } else {
                                            prevReactionData!!.remoteListOfReactions
                                        }
                                    prevReactionData!!.copy(
                                        localReaction = tempNewReaction,
                                        visibleReactionCount = numberOfReactions,
                                        visibleListOfReactions = newSet
                                    )
                                } else {
                                    // Switching from one reaction to another keeps the count. The
                                    // old type is dropped only when the count is smaller than the
                                    // number of types. Example: count 1, [LIKE], new LOVE gives
                                    // [LIKE, LOVE], and since 1 < 2 the result is [LOVE].
                                    var newSet = prevReactionData!!.remoteListOfReactions.addWithDistinct(tempNewReaction)
                                    // When the count is at least the size of the combined list,
                                    // the old type is kept, as other users may still hold it.
                                    if (prevReactionData!!.remoteReactionCount < newSet.size) {
                                        newSet = (newSet - prevReactionData!!.remoteReaction).toImmutableList()
                                    }
                                    prevReactionData!!.copy(
                                        localReaction = tempNewReaction,
                                        visibleReactionCount = prevReactionData!!.remoteReactionCount,
                                        visibleListOfReactions = newSet
                                    )
                                }
                            }
                        }
                        // localReaction records the pending choice until updateOnReactSuccess
                        // clears it.
                        newListOfReplies.add(item.copyValues(newReactionData = reactionData))
                    } else {
                        newListOfReplies.add(item)
                    }
                    tempNewReaction = newReaction
                }
            }
        )
        // Callers should keep this value to pass to onReactReplyFailed if the request fails.
        return prevReactionData
    }

    /**
     * Rolls back an optimistic reaction by writing back the data returned from
     * onUpdatingNewReactForRely. It matches on itemUiId, like the optimistic step.
     */
    fun onReactReplyFailed(reactedItem: ReplyContentItem, prevReactionData: ReactionsComposeUiData) {
        updateCacheAndUiData(
            updateCacheBlock = { newListOfReplies ->
                _repliesPageState.value.uiItems.forEach { item ->
                    if (item.itemUiId == reactedItem.itemUiId && item is ReplyContentItem) {
                        newListOfReplies.add(item.copyValues(newReactionData = prevReactionData))
                    } else {
                        newListOfReplies.add(item)
                    }
                }
            }
        )
    }

    /**
     * Writes server-confirmed reaction values and clears localReaction. It matches on commentId,
     * not itemUiId, so every row with that id is updated, including one whose key got a duplicate
     * suffix.
     */
    fun updateOnReactSuccess(
        commentId: Long,
        currentReaction: TopicReactionEnum,
        numberOfLikes: Int,
        remoteReactions: ImmutableList<TopicReactionEnum>,
    ) {
        // Visible and remote fields get the same values, so a later optimistic change starts from
        // the confirmed state.
        updateCacheAndUiData(
            updateCacheBlock = { newListOfReplies ->
                _repliesPageState.value.uiItems.forEach { item ->
                    if (item is ReplyContentItem && item.commentId == commentId) {
                        newListOfReplies.add(
                            item.copyValues(
                                item.reactionData.copy(
                                    localReaction = null,
                                    remoteReaction = currentReaction,
                                    visibleReactionCount = numberOfLikes,
                                    remoteReactionCount = numberOfLikes,
                                    visibleListOfReactions = remoteReactions,
                                    remoteListOfReactions = remoteReactions,
                                )
                            )
                        )
                    } else {
                        newListOfReplies.add(item)
                    }
                }
            }
        )
    }

    /**
     * Appends one page of top-level comments after the existing rows, followed by a toggle for
     * each comment that has replies and, if more pages remain, a load-more footer. scrollToIndex
     * is reset to -1.
     */
    fun appendNewCommentItems(
        getNewItemIdBlock: () -> Long,
        commentResponses: List<CommentResponse?>,
        pinCommentId: Long? = null,
        page: Int,
        totalPage: Int,
        currentUser: User?,
        appContext: Context,
        getTimeStampValue: (Long, String) -> Long,
        convertTimeStampToElapsedTimeStr: (Long, String) -> String
    ) {
        // Drops pages at or below the stored page. Example: stored page 2, an incoming page 2
        // returns here and page 3 goes on. This method does not change the stored page itself.
        if (page <= _repliesPageState.value.page) {
            return
        }
        // Old footers are removed while copying, and at most one new footer is added at the end.
        updateCacheAndUiData(
            updateCacheBlock = { newUiItems ->
                val parsedIdSet = linkedSetOf<String>()
                _repliesPageState.value.uiItems.forEach { item ->
                    if (item is ReplyContentItem.Comment) {
                        // Ids of comments already shown are collected, so a comment that turns up
                        // again on a later page is not added twice.
                        parsedIdSet.add(item.itemUiId)
                    }
                    // Only the two footer types are removed; reply groups, sending rows and
                    // toggles stay where they are.
                    if (item !is LoadCommentErrorUiData && item !is LoadMoreCommentUiData) {
                        newUiItems.add(item)
                    }
                }
                val comments = mutableListOf<ReplyContentItem.Comment>()
                var pinCommentItem: ReplyContentItem.Comment? = null
                commentResponses.forEach { response ->
                    val commentId = response?.id
                    // Only parent comments with an id are taken from the response; null entries
                    // and child replies are skipped.
                    if (response != null && commentId != null && response.isParent == true) {
                        val newCommentItem = response.toCommentItemData(
                            currentUser = currentUser,
                            getTimeStampValue = getTimeStampValue,
                            convertTimeStampToElapsedTimeStr = convertTimeStampToElapsedTimeStr
                        )
                        // A false result from add marks a duplicate, whether it was already listed
                        // or appeared earlier in this same response.
                        if (newCommentItem != null && parsedIdSet.add(newCommentItem.itemUiId)) {
                            // The pinned comment is held apart rather than sorted with the rest.
                            if (pinCommentId == null || commentId != pinCommentId) {
                                comments.add(newCommentItem)
                            } else {
                                pinCommentItem = newCommentItem
                            }
                        }
                    }
                }
                comments.sortBy { it.authorAndTime.timeStamp }
                if (pinCommentItem != null) {
                    // The pinned comment goes first within this page's batch. Since the batch is
                    // appended after existing rows, it is first in the whole list only when the
                    // list held no comments before.
                    comments.add(0, pinCommentItem!!)
                }
                comments.forEach {
                    newUiItems.add(it)
                    // A comment with replies gets a collapsed VIEW_MORE toggle at page 1. The
                    // replies themselves load only when the toggle is opened.
                    if (it.numberOfReplies > 0) {
                        val viewMoreReplies = ViewMoreOrHideReplyItem(
                            itemUiId = "$ITEM_KEY_PREFIX_VIEW_MORE_REPLIES${getNewItemIdBlock()}",
                            parentCommentId = it.commentId,
                            page = 1,
                            numberOfReplies = it.numberOfReplies,
                            uiState = LoadRepliesState.VIEW_MORE,
                            textOfViewMoreRepliesItem = getTextOfViewMoreRepliesItem(
                                numberOfReplies = it.numberOfReplies,
                                appContext = appContext,
                                isExpand = false
                            ),
                            textOfHideRepliesItem = getTextOfHideRepliesItem(
                                numberOfReplies = it.numberOfReplies,
                                appContext = appContext
                            )
                        )
                        newUiItems.add(viewMoreReplies)
                    }
                }
                if (page < totalPage) {
                    // Example: page 2 of 5 adds a footer that asks for page 3. On the last page no
                    // footer is added.
                    newUiItems.add(
                        LoadMoreCommentUiData(
                            itemUiId = "$ITEM_KEY_PREFIX_LOAD_MORE_COMMENT${getNewItemIdBlock()}",
                            page = page + 1,
                            shimmerCount = 1
                        )
                    )
                }
            }
        )
    }

    /**
     * Swaps the sending placeholder for the posted top-level comment, which goes at the end before
     * any load-more footer. The scroll index is the position of the comment whose commentId equals
     * scrollToCommentId, or -1 when that is null or absent.
     */
    fun addNewCommentUiItem(
        sendingItemUiId: String,
        newCommentResponse: ReplyPost? = null,
        scrollToCommentId: Long? = null,
        currentUser: User?,
        getTimeStampValue: (Long, String) -> Long,
        convertTimeStampToElapsedTimeStr: (Long, String) -> String
    ) {
        // Runs on the finished list, so the index matches what the UI will show.
        updateCacheAndUiData(
            onGetScrollToIndex = { newList ->
                newList.indexOfFirst { item ->
                    if (item is ReplyContentItem.Comment) {
                        val commentId = item.commentId
                        scrollToCommentId!= null && commentId == scrollToCommentId
                    } else {
                        false
                    }
                }
            },
            updateCacheBlock = { newListOfItems ->
                var loadMoreItem: LoadMoreCommentUiData? = null
                val newCommentItem = newCommentResponse?.toCommentItemData(
                    currentUser = currentUser,
                    getTimeStampValue = getTimeStampValue,
                    convertTimeStampToElapsedTimeStr = convertTimeStampToElapsedTimeStr
                )
                val mutableNewList = mutableListOf<ReplyListItem>()
                val parsedIdSet = linkedSetOf<String>()
                _repliesPageState.value.uiItems.forEach {
                    // The sending placeholder with this key is dropped; the real comment takes its
                    // place.
                    if (it is SendingNewReplyUiData && it.itemUiId == sendingItemUiId) {
                        // do nothing
                    } else if (it is LoadMoreCommentUiData) {
                        // The footer is held back so it can be appended last; if several exist,
                        // only the last one seen is kept.
                        loadMoreItem = it
                    } else if (it is ReplyContentItem.Comment) {
                        parsedIdSet.add(it.itemUiId)
                        mutableNewList.add(it)
                    } else {
                        mutableNewList.add(it)
                    }
                }
                if (newCommentItem != null) {
                    // When the key is already in use, a time suffix is added so list keys stay
                    // unique. Example: key "c-7" becomes "c-7-" plus the current milliseconds.
                    if (parsedIdSet.add(newCommentItem.itemUiId)) {
                        // new comment
                        mutableNewList.add(newCommentItem)
                    } else {
                        // duplicated comment
                        mutableNewList.add(
                            newCommentItem.copy(itemUiId = "${newCommentItem.itemUiId}-${System.currentTimeMillis()}")
                        )
                    }
                }
                if (loadMoreItem != null) {
                    // The footer is restored as the final row.
                    mutableNewList.add(loadMoreItem!!)
                }
                newListOfItems.addAll(mutableNewList)
            }
        )
    }

    /**
     * Places a newly posted reply into its parent comment's group and removes its sending
     * placeholder. The parent is the comment itself when replying to a comment, or the reply's
     * parentCommentId when replying to a reply. The rebuild is done by insertNewReplyUiItem.
     */
    fun addNewReplyUiItem(
        getNewItemIdBlock: () -> Long,
        sendingItemUiId: String,
        repliedItem: ReplyContentItem? = null,
        newReplyResponse: NewReplyResponse,
        scrollToCommentId: Long? = null,
        currentUser: User?,
        appContext: Context,
        getTimeStampValue: (Long, String) -> Long,
        convertTimeStampToElapsedTimeStr: (Long, String) -> String
    ) {
        updateCacheAndUiData(
            onGetScrollToIndex = { newList ->
                newList.indexOfFirst { item ->
                    if (item is ReplyContentItem.Comment) {
                        val commentId = item.commentId
                        scrollToCommentId!= null && commentId == scrollToCommentId
                    } else {
                        false
                    }
                }
            },
            updateCacheBlock = { newListOfItems ->
                val parsedRepliedCommentId = when (repliedItem) {
                    is ReplyContentItem.Comment -> {
                        // Replies are one level deep: replying to a comment attaches the reply to
                        // that comment.
                        repliedItem.commentId
                    }
                    is ReplyContentItem.Reply -> {
                        repliedItem.parentCommentId
                    }
                    null -> {
                        null
                    }
                }
                val newReplyUiItem = newReplyResponse.toReplyUiItemData(
                    parentCommentId = parsedRepliedCommentId,
                    currentUser = currentUser,
                    getTimeStampValue = getTimeStampValue,
                    convertTimeStampToElapsedTimeStr = convertTimeStampToElapsedTimeStr
                )
                val mutableNewList = mutableListOf<ReplyListItem>()
                insertNewReplyUiItem(
                    mutableUiItems = mutableNewList,
                    newReplyUiItem = newReplyUiItem,
                    getNewItemIdBlock = getNewItemIdBlock,
                    sendingItemUiId = sendingItemUiId,
                    appContext = appContext
                )
                newListOfItems.addAll(mutableNewList)
            }
        )
    }

    // This method must be called inside the [updateCacheAndUiData]
    private fun insertNewReplyUiItem(
        mutableUiItems: MutableList<ReplyListItem>,
        newReplyUiItem: ReplyContentItem.Reply?,
        getNewItemIdBlock: () -> Long,
        sendingItemUiId: String,
        appContext: Context
    ) {
        // Works from a snapshot of the current list, so it must run inside updateCacheAndUiData,
        // which supplies the empty list to fill. Beyond the numbered branches, it drops the
        // matching sending placeholder and any existing reply with the same commentId and parent,
        // so a reply already present is not shown twice.
        val copyUiItems = _repliesPageState.value.uiItems.toMutableList()
        // Used only as a presence check: -1 means the parent has no toggle yet, so one must be
        // created.
        val viewMoreOrHideItemIndex = if (newReplyUiItem != null) {
            copyUiItems.indexOfFirst { item ->
                item is ViewMoreOrHideReplyItem && item.parentCommentId == newReplyUiItem.parentCommentId
            }
        } else {
            -1
        }
        // The parent comment comes before its group, so its count is updated before the toggle row
        // is reached.
        copyUiItems.forEach { item ->
            if (item is ReplyContentItem.Comment) {
                // The parent's reply count grows by one in every case.
                if (newReplyUiItem != null && item.commentId == newReplyUiItem.parentCommentId) {
                    mutableUiItems.add(item.copy(numberOfReplies = item.numberOfReplies + 1))
                    // With no toggle, the reply and a new toggle follow the parent directly. The
                    // toggle is in HIDE state with a count of 1, so the reply is shown as
                    // expanded.
                    if (viewMoreOrHideItemIndex == -1) {
                        mutableUiItems.add(newReplyUiItem)
                        mutableUiItems.add(
                            ViewMoreOrHideReplyItem(
                                itemUiId = "$ITEM_KEY_PREFIX_VIEW_MORE_REPLIES${getNewItemIdBlock()}",
                                parentCommentId = item.commentId,
                                page = 1,
                                numberOfReplies = 1,
                                uiState = LoadRepliesState.HIDE,
                                textOfViewMoreRepliesItem = getTextOfViewMoreRepliesItem(
                                    numberOfReplies = 1,
                                    appContext = appContext,
                                    isExpand = false
                                ),
                                textOfHideRepliesItem = getTextOfHideRepliesItem(
                                    numberOfReplies = 1,
                                    appContext = appContext
                                )
                            )
                        )
                    }
                } else {
                    mutableUiItems.add(item)
                }
            } else if (item is SendingNewReplyUiData && item.itemUiId == sendingItemUiId) {
                // do nothing
            } else if (
                item is ReplyContentItem.Reply
                && newReplyUiItem != null
                && item.commentId == newReplyUiItem.commentId
                && item.parentCommentId == newReplyUiItem.parentCommentId
            ) {
                // do nothing
            } else if (item is ViewMoreOrHideReplyItem
                && newReplyUiItem != null
                && item.parentCommentId == newReplyUiItem.parentCommentId
            ) {
                // With a toggle, the reply goes just before it, at the end of the visible replies.
                // The toggle's count and labels are refreshed; for example, a count of 1 becomes 2
                // and the labels move from singular to plural.
                mutableUiItems.add(newReplyUiItem)
                mutableUiItems.add(
                    item.copy(
                        numberOfReplies = item.numberOfReplies + 1,
                        textOfViewMoreRepliesItem = getTextOfViewMoreRepliesItem(
                            numberOfReplies = item.numberOfReplies + 1,
                            appContext = appContext,
                            isExpand = item.uiState == LoadRepliesState.EXPAND
                        ),
                        textOfHideRepliesItem = getTextOfHideRepliesItem(
                            numberOfReplies = item.numberOfReplies + 1,
                            appContext = appContext
                        )
                    )
                )
            } else {
                mutableUiItems.add(item)
            }
        }
    }

    /**
     * Sets the deleting flag on the comment or reply whose commentId equals replyId, so the row
     * can show progress; every other row is unchanged.
     */
    fun setDeleteStateForReplyItem(replyId: Long, isDeleting: Boolean) {
        updateCacheAndUiData { newListOfItems ->
            _repliesPageState.value.uiItems.forEach { item ->
                if (item is ReplyContentItem.Comment && item.commentId == replyId) {
                    newListOfItems.add(item.copy(isDeleting = isDeleting))
                } else if (item is ReplyContentItem.Reply && item.commentId == replyId) {
                    newListOfItems.add(item.copy(isDeleting = isDeleting))
                } else {
                    newListOfItems.add(item)
                }
            }
        }
    }

    /**
     * Removes a comment or reply. When deletedReplyId is a comment, the comment and its whole
     * group are removed. When parentCommentId is given, the parent's count drops by one, and every
     * reply, loading, error and sending row of that parent is removed, not only the deleted reply.
     * The group is thus collapsed back to its toggle.
     */
    fun removeReplyItem(
        deletedReplyId: Long,
        parentCommentId: Long?,
        appContext: Context
    ) {
        // The checks run in order: first the deleted comment's group, then the parent's count,
        // then the parent's group rows, then its toggle.
        updateCacheAndUiData { newListOfItems ->
            _repliesPageState.value.uiItems.forEach { item ->
                if (
                    (item is ReplyContentItem.Comment && item.commentId == deletedReplyId)
                    || (item is ViewMoreOrHideReplyItem && item.parentCommentId == deletedReplyId)
                    || (item is SendingNewReplyUiData && item.parentCommentId == deletedReplyId)
                    || (item is LoadRepliesErrorUiData && item.parentCommentId == deletedReplyId)
                    || (item is LoadingRepliesUiData && item.parentCommentId == deletedReplyId)
                    || (item is ReplyContentItem.Reply && item.parentCommentId == deletedReplyId)
                ) {
                   // do nothing
                } else if (
                    item is ReplyContentItem.Comment
                    && parentCommentId != null
                    && item.commentId == parentCommentId
                ) {
                    // The count is floored at 0, so an out-of-step count never turns negative.
                    newListOfItems.add(item.copy(numberOfReplies = maxOf(item.numberOfReplies - 1, 0)))
                } else if (
                    (item is SendingNewReplyUiData && parentCommentId != null && item.parentCommentId == parentCommentId)
                    || (item is LoadRepliesErrorUiData && parentCommentId != null && item.parentCommentId == parentCommentId)
                    || (item is LoadingRepliesUiData && parentCommentId != null && item.parentCommentId == parentCommentId)
                    || (item is ReplyContentItem.Reply && parentCommentId != null && item.parentCommentId == parentCommentId)
                ) {
                    // do nothing
                } else if (
                    item is ViewMoreOrHideReplyItem
                    && parentCommentId != null
                    && item.parentCommentId == parentCommentId
                ) {
                    // Example: a toggle with 3 replies becomes 2 and is set to VIEW_MORE, ready
                    // for the collapsed group to reload.
                    val updatedNumberOfReplies = item.numberOfReplies - 1
                    // When the last reply is removed, the toggle is dropped as well.
                    if (updatedNumberOfReplies > 0) {
                        newListOfItems.add(
                            item.copy(
                                numberOfReplies = updatedNumberOfReplies,
                                uiState = LoadRepliesState.VIEW_MORE,
                                textOfViewMoreRepliesItem = getTextOfViewMoreRepliesItem(
                                    numberOfReplies = updatedNumberOfReplies,
                                    appContext = appContext,
                                    isExpand = item.uiState == LoadRepliesState.EXPAND
                                ),
                                textOfHideRepliesItem = getTextOfHideRepliesItem(
                                    numberOfReplies = updatedNumberOfReplies,
                                    appContext = appContext
                                )
                            )
                        )
                    }
                } else {
                    newListOfItems.add(item)
                }
            }
        }
    }

    /**
     * Central rebuild step. The block starts from an empty list, so any row it does not add is
     * removed. scrollToIndex is recomputed each time, and without onGetScrollToIndex it is set to
     * -1, which clears any pending scroll.
     */
    private fun updateCacheAndUiData(
        onGetScrollToIndex: (List<ReplyListItem>) -> Int = { _ -> -1 },
        updateCacheBlock: (MutableList<ReplyListItem>) -> Unit = {}
    ) {
        // MutableStateFlow.update can run its lambda again if another write lands in between, so
        // the blocks, and the id providers they call, may run more than once.
        _repliesPageState.update { state ->
            val newListOfReplies = mutableListOf<ReplyListItem>()
            // The blocks read _repliesPageState.value themselves rather than the state argument
            // passed in.
            updateCacheBlock(newListOfReplies)
            // Only uiItems and scrollToIndex change; page and every other field carry over.
            state.copy(
                uiItems = newListOfReplies.toImmutableList(),
                scrollToIndex = onGetScrollToIndex(newListOfReplies)
            )
        }
    }

    /**
     * Takes the whole state transform, for callers that compute scrollToIndex themselves.
     */
    private fun updateCacheAndUiDataV2(newListOfItems: TopicRepliesPageUiState.() -> TopicRepliesPageUiState) {
        _repliesPageState.update {
            newListOfItems(it)
        }
    }

    /**
     * Label for the toggle's collapsed or expandable state.
     */
    private fun getTextOfViewMoreRepliesItem(
        numberOfReplies: Int,
        appContext: Context,
        isExpand: Boolean
    ): String {
        // The order matters: isExpand wins over the count. Example: isExpand with 5 gives the
        // expand string; 3 without it gives view_many_replies formatted with 3; 1 or 0 gives
        // view_1_reply.
        return when {
            isExpand -> {
                appContext.getString(R.string.expand)
            }
            numberOfReplies > 1 -> {
                appContext.getString(R.string.view_many_replies, numberOfReplies)
            }
            else -> {
                appContext.getString(R.string.view_1_reply)
            }
        }
    }


    /**
     * Plural label for counts above 1, singular otherwise, including 0.
     */
    private fun getTextOfHideRepliesItem(
        numberOfReplies: Int,
        appContext: Context
    ): String {
        return when {
            numberOfReplies > 1 -> {
                appContext.getString(R.string.hide_replies)
            }
            else -> {
                appContext.getString(R.string.hide_reply)
            }
        }
    }

    /**
     * Shows a loading row for the parent's replies in place of its toggle and removes any earlier
     * loading or error row. For page 1 or below, existing replies are cleared so the group reloads
     * from scratch. Later pages keep them, so the new page is added after them. With no toggle
     * present, no loading row is added.
     */
    fun insertReplyLoadingItem(
        newItemIdProvider: () -> Long,
        parentCommentId: Long,
        page: Int
    ) {
        // The parent comment is kept unchanged; only its group rows are rewritten.
        updateCacheAndUiData { newUiItems ->
            _repliesPageState.value.uiItems.forEach { item ->
                if (
                    item is ReplyContentItem.Comment && item.commentId == parentCommentId
                ) {
                    newUiItems.add(item)
                } else if (
                    (item is LoadingRepliesUiData && item.parentCommentId == parentCommentId)
                    || (item is LoadRepliesErrorUiData && item.parentCommentId == parentCommentId)
                    || (item is ReplyContentItem.Reply && item.parentCommentId == parentCommentId && page <= 1)
                ) {
                    // do nothing
                } else if (item is ViewMoreOrHideReplyItem && item.parentCommentId == parentCommentId) {
                    // The toggle is replaced, not kept; insertNewReplyItems or
                    // insertErrorReplyItem put a toggle back where this row sits.
                    newUiItems.add(
                        LoadingRepliesUiData(
                            "$ITEM_KEY_PREFIX_LOADING_REPLIES${newItemIdProvider()}",
                            parentCommentId,
                            page
                        )
                    )
                } else {
                    newUiItems.add(item)
                }
            }
        }
    }

    /**
     * Shows a reply-load error for a parent, followed by a toggle in HIDE state. A parent with no
     * replies leaves the list as it is, except that scrollToIndex is still reset.
     */
    fun insertErrorReplyItem(
        itemIdProvider: () -> Long,
        parentCommentId: Long,
        page: Int,
        errorMessage: String,
        appContext: Context
    ) {
        // The parent comes before its group, so numberOfReplies is set before the error rows that
        // use it are built.
        updateCacheAndUiData { newListOfItems ->
            var numberOfReplies = 0
            _repliesPageState.value.uiItems.forEachIndexed { index, item ->
                if (item is ReplyContentItem.Comment && item.commentId == parentCommentId && item.numberOfReplies <= 0) {
                    // There're no replies -> Do nothing
                    newListOfItems.clear()
                    newListOfItems.addAll(_repliesPageState.value.uiItems)
                    return@updateCacheAndUiData
                } else if (item is ReplyContentItem.Comment && item.commentId == parentCommentId) {
                    newListOfItems.add(item)
                    numberOfReplies = item.numberOfReplies
                    // A parent followed by nothing or by another comment has no group rows, so the
                    // error and toggle go directly after it.
                    val nextItem = _repliesPageState.value.uiItems.getOrNull(index + 1)
                    if (nextItem == null || nextItem is ReplyContentItem.Comment) {
                        newListOfItems.add(
                            LoadRepliesErrorUiData(
                                "$ITEM_KEY_PREFIX_LOAD_REPLIES_ERROR${itemIdProvider()}",
                                parentCommentId,
                                page,
                                errorMessage
                            )
                        )
                        newListOfItems.add(
                            ViewMoreOrHideReplyItem(
                                itemUiId = "${ITEM_KEY_PREFIX_VIEW_MORE_REPLIES}${itemIdProvider()}",
                                parentCommentId = parentCommentId,
                                page = page,
                                numberOfReplies = numberOfReplies,
                                uiState = LoadRepliesState.HIDE,
                                textOfViewMoreRepliesItem = getTextOfViewMoreRepliesItem(
                                    numberOfReplies,
                                    appContext,
                                    false
                                ),
                                textOfHideRepliesItem = getTextOfHideRepliesItem(
                                    numberOfReplies,
                                    appContext
                                )
                            )
                        )
                    }
                } else if (item is ReplyContentItem.Reply && item.parentCommentId == parentCommentId) {
                    newListOfItems.add(item)
                } else if (
                    item is LoadingRepliesUiData && item.parentCommentId == parentCommentId
                ) {
                    // The usual case: the loading row from insertReplyLoadingItem becomes the
                    // error row plus a HIDE toggle at the failed page.
                    newListOfItems.add(
                        LoadRepliesErrorUiData(
                            "$ITEM_KEY_PREFIX_LOAD_REPLIES_ERROR${itemIdProvider()}",
                            parentCommentId,
                            page,
                            errorMessage
                        )
                    )
                    newListOfItems.add(
                        ViewMoreOrHideReplyItem(
                            itemUiId = "${ITEM_KEY_PREFIX_VIEW_MORE_REPLIES}${itemIdProvider()}",
                            parentCommentId = parentCommentId,
                            page = page,
                            numberOfReplies = numberOfReplies,
                            uiState = LoadRepliesState.HIDE,
                            textOfViewMoreRepliesItem = getTextOfViewMoreRepliesItem(
                                numberOfReplies,
                                appContext,
                                false
                            ),
                            textOfHideRepliesItem = getTextOfHideRepliesItem(
                                numberOfReplies,
                                appContext
                            )
                        )
                    )
                } else if (
                    item is LoadRepliesErrorUiData && item.parentCommentId == parentCommentId
                    || item is ViewMoreOrHideReplyItem && item.parentCommentId == parentCommentId
                ) {
                    // do nothing
                } else {
                    // An existing error row or toggle for this parent is dropped in the branch
                    // above. A new pair is added only after a bare parent or in place of a loading
                    // row.
                    newListOfItems.add(item)
                }
            }
        }
    }

    /**
     * Replaces a parent's loading row with a page of parsed replies and a fresh toggle. The toggle
     * is EXPAND pointing at the next page while pages remain, or HIDE on the last page. Example:
     * page 1 of 3 gives an EXPAND toggle for page 2, while page 3 of 3 gives HIDE with page 3.
     */
    fun insertNewReplyItems(
        newItemIdProvider: () -> Long,
        parentCommentId: Long,
        pinReplyId: Long?,
        newReplyResponses: List<ReplyResponse>?,
        page: Int,
        totalPage: Int,
        currentUser: User?,
        appContext: Context,
        getTimeStampValue: (Long, String) -> Long,
        convertTimeStampToElapsedTimeStr: (Long, String) -> String
    ) {
        // Replies are parsed before the walk, so their order is fixed before insertion.
        updateCacheAndUiData { newListOfItems ->
            val replyUiItems = parseToReplyUiItems(
                replyResponses = newReplyResponses,
                parentCommentId = parentCommentId,
                pinReplyId = pinReplyId,
                currentUser = currentUser,
                getTimeStampValue = getTimeStampValue,
                convertTimeStampToElapsedTimeStr = convertTimeStampToElapsedTimeStr
            )
            // Counts only the replies parsed from this page, which decides whether a toggle is
            // added.
            val numberOfReplies = replyUiItems.size
            var totalNumberOfReplies = 0
            _repliesPageState.value.uiItems.forEach { item ->
                if (item is ReplyContentItem.Comment && item.commentId == parentCommentId) {
                    totalNumberOfReplies = item.numberOfReplies
                    newListOfItems.add(item)
                } else if (item is LoadingRepliesUiData && item.parentCommentId == parentCommentId) {
                    // The replies take the loading row's place, after any replies kept from
                    // earlier pages.
                    newListOfItems.addAll(replyUiItems)
                    if (numberOfReplies != 0) {
                        // If the page parsed to no replies, no toggle is added, and the old one is
                        // still removed below.
                        val newUiState = if (page < totalPage) LoadRepliesState.EXPAND else LoadRepliesState.HIDE
                        newListOfItems.add(
                            ViewMoreOrHideReplyItem(
                                itemUiId = "$ITEM_KEY_PREFIX_VIEW_MORE_REPLIES${newItemIdProvider()}",
                                parentCommentId = parentCommentId,
                                page = if (page < totalPage) page + 1 else page,
                                numberOfReplies = totalNumberOfReplies,
                                uiState = newUiState,
                                textOfViewMoreRepliesItem = getTextOfViewMoreRepliesItem(
                                    totalNumberOfReplies,
                                    appContext,
                                    newUiState == LoadRepliesState.EXPAND
                                ),
                                textOfHideRepliesItem = getTextOfHideRepliesItem(
                                    numberOfReplies = totalNumberOfReplies,
                                    appContext = appContext
                                )
                            )
                        )
                    }
                } else if (
                    item is LoadRepliesErrorUiData && item.parentCommentId == parentCommentId
                    || item is ReplyContentItem.Reply  && item.parentCommentId == parentCommentId && page <= 1
                    || item is ViewMoreOrHideReplyItem && item.parentCommentId == parentCommentId
                ) {
                    // do nothing
                } else {
                    newListOfItems.add(item)
                }
            }
        }
    }

    /**
     * Turns raw replies into rows for one parent. A null list gives an empty result; entries with
     * a null body or id, or a repeated id within this batch, are skipped. The pinned reply comes
     * first and the rest follow in ascending timestamp order.
     */
    private fun parseToReplyUiItems(
        replyResponses: List<ReplyResponse?>?,
        parentCommentId: Long,
        pinReplyId: Long?,
        currentUser: User?,
        getTimeStampValue: (Long, String) -> Long,
        convertTimeStampToElapsedTimeStr: (Long, String) -> String
    ): List<ReplyListItem> {
        // Null input means no rows, never an error.
        replyResponses ?: return emptyList()
        val mutableUiItems = mutableListOf<ReplyContentItem.Reply>()
        var pinReplyItem: ReplyContentItem.Reply? = null
        val parsedIdSet = hashSetOf<Long>()
        replyResponses.forEach { replyResponse ->
            val replyId = replyResponse?.id
            // Duplicates are checked only within this batch, not against replies already in the
            // list.
            if (replyResponse != null && replyId != null && parsedIdSet.add(replyId)) {
                val replyUiItem = replyResponse.toReplyUiItemData(
                    parentCommentId = parentCommentId,
                    currentUser = currentUser,
                    getTimeStampValue = getTimeStampValue,
                    convertTimeStampToElapsedTimeStr = convertTimeStampToElapsedTimeStr
                )
                if (replyUiItem != null) {
                    if (pinReplyId == null || replyUiItem.commentId != pinReplyId) {
                        mutableUiItems.add(replyUiItem)
                    } else {
                        pinReplyItem = replyUiItem
                    }
                }
            }
        }
        // The sort comes before the pinned reply is inserted, so the pin stays at index 0.
        mutableUiItems.sortBy { it.authorAndTime.timeStamp }
        // Only a reply whose commentId equals pinReplyId is pinned; if several match, the last one
        // seen wins.
        if (pinReplyItem != null) {
            mutableUiItems.add(0, pinReplyItem!!)
        }
        return mutableUiItems
    }

    /**
     * Collapses a comment's group by removing its replies, loading rows and error rows. The toggle
     * is kept but reset to page 1 and VIEW_MORE, so reopening reloads from the first page.
     */
    fun hideRepliesOf(rootCommentId: Long) {
        updateCacheAndUiData { newListOfItems ->
            _repliesPageState.value.uiItems.forEach { item ->
                if (
                    (item is ViewMoreOrHideReplyItem && item.parentCommentId == rootCommentId)
                ) {
                    // Only page and uiState change; the toggle's labels and count stay as they
                    // were.
                    newListOfItems.add(
                        item.copy(
                            page = 1,
                            uiState = LoadRepliesState.VIEW_MORE
                        )
                    )
                } else if (
                    (item is ReplyContentItem.Reply  && item.parentCommentId == rootCommentId)
                    || (item is LoadingRepliesUiData && item.parentCommentId == rootCommentId)
                    || (item is LoadRepliesErrorUiData && item.parentCommentId == rootCommentId)
                ) {
                    // do nothing
                } else {
                    newListOfItems.add(item)
                }
            }
        }
    }

    /**
     * Shows a placeholder for a comment or reply while it is being sent, with a quote header
     * copied from the replied item. If any row already has sendingItemId as its key, the call does
     * nothing.
     */
    fun insertOrReplaceSendingItem(
        sendingItemId: String,
        repliedItem: ReplyContentItem?,
        authorName: String,
        authorAvatar: String,
        authorShortName: String,
        newCommentContent: AnnotatedString,
        attachmentCount: Int,
        noteText: String
    ) {
        // The early exit keeps a retried send from adding a second placeholder with the same key.
        var ignoreInsertion = false
        _repliesPageState.value.uiItems.forEach { item ->
            if (item.itemUiId == sendingItemId) {
                ignoreInsertion = true
                return@forEach
            }
        }
        if (ignoreInsertion) {
            return
        }
        // Copies the replied item's text and string annotations into the quote header.
        val contentAnnotatedBuilder = AnnotatedString.Builder().apply {
            val mentionTag = TopicAnnotation.MENTION.value
            // With no replied item the header is empty and has no annotations.
            append((repliedItem?.commentContent ?: AnnotatedString("")).text)
            val stringAnnotations = (repliedItem?.commentContent ?: AnnotatedString("")).getStringAnnotations(
                start = 0,
                end = repliedItem?.commentContent?.length ?: 0
            )
            stringAnnotations.forEach { stringAnnotation ->
                if (stringAnnotation.tag == TopicAnnotation.URL.value || stringAnnotation.tag.length > mentionTag.length + 1) {
                    // URL tags, and tags more than one character longer than the mention tag, are
                    // renamed to NON_CLICK in the quote. Their payload and range are kept.
                    addStringAnnotation(
                        tag = TopicAnnotation.NON_CLICK.value,
                        annotation = stringAnnotation.item,
                        start = stringAnnotation.start,
                        end = stringAnnotation.end
                    )
                } else {
                    addStringAnnotation(
                        tag = stringAnnotation.tag,
                        annotation = stringAnnotation.item,
                        start = stringAnnotation.start,
                        end = stringAnnotation.end
                    )
                }
            }
        }
        // Built once outside the update, so a retried update does not rebuild it.
        val newContentHeader = contentAnnotatedBuilder.toAnnotatedString()
        // Uses the V2 path because each branch returns the placeholder's index to scroll to.
        updateCacheAndUiDataV2 {
            val newUiItems = mutableListOf<ReplyListItem>()
            // A top-level comment is added at the end, before any load-more footer. Example: five
            // rows with a footer last give the placeholder index 4 and move the footer to index 5.
            val result = if (repliedItem == null) {
                val newSendingItem = SendingNewReplyUiData(
                    itemUiId = sendingItemId,
                    parentCommentId = -1,
                    isReplied = false,
                    authorName = authorName,
                    authorAvatar = authorAvatar,
                    authorShortName = authorShortName,
                    dateTime = "Just now",
                    repliedContent = newContentHeader,
                    commentContent = newCommentContent,
                    numberOfAttachmentItems = attachmentCount,
                    noteText = noteText
                )
                var loadMoreItem: LoadMoreCommentUiData? = null
                _repliesPageState.value.uiItems.forEach { item ->
                    if (item is LoadMoreCommentUiData) {
                        loadMoreItem = item
                    } else {
                        newUiItems.add(item)
                    }
                }
                newUiItems.add(newSendingItem)
                // The index is taken before the footer is appended, so it points at the
                // placeholder.
                val scrollToIndex = newUiItems.lastIndex
                if (loadMoreItem != null) {
                    newUiItems.add(loadMoreItem!!)
                }
                scrollToIndex
            } else if (repliedItem is ReplyContentItem.Comment) {
                val newSendingItem = SendingNewReplyUiData(
                    itemUiId = sendingItemId,
                    parentCommentId = repliedItem.commentId,
                    isReplied = true,
                    authorName = authorName,
                    authorAvatar = authorAvatar,
                    authorShortName = authorShortName,
                    dateTime = "Just now",
                    repliedContent = newContentHeader,
                    commentContent = newCommentContent,
                    numberOfAttachmentItems = attachmentCount,
                    noteText = noteText
                )
                // A reply to a comment goes into that comment's group; see
                // insertNewSendingItemForComment.
                insertNewSendingItemForComment(
                    newUiItems = newUiItems,
                    previousUiItems = uiItems,
                    repliedCommentItem = repliedItem,
                    newSendingItem = newSendingItem
                )
            } else {
                val newSendingItem = SendingNewReplyUiData(
                    itemUiId = sendingItemId,
                    parentCommentId = (repliedItem as ReplyContentItem.Reply).parentCommentId,
                    isReplied = true,
                    authorName = authorName,
                    authorAvatar = authorAvatar,
                    authorShortName = authorShortName,
                    dateTime = "Just now",
                    repliedContent = newContentHeader,
                    commentContent = newCommentContent,
                    numberOfAttachmentItems = attachmentCount,
                    noteText = noteText
                )
                // A reply to a reply goes into the group of the replied reply's parent.
                insertNewSendingItemForReply(
                    newListOfItems = newUiItems,
                    previousUiItems = uiItems,
                    repliedCommentItem = repliedItem,
                    newSendingItem = newSendingItem
                )
            }
            // scrollToIndex is -1 when the helper found no place for the placeholder.
            copy(uiItems = newUiItems.toImmutableList(), scrollToIndex = result)
        }
    }

    /**
     * Puts the sending placeholder into a comment's group and returns its index, or -1. The
     * comment is found with equals, so it must match the current row exactly. If the comment has
     * no group rows after it, the placeholder goes right after the comment. Otherwise it goes just
     * before the group's toggle.
     */
    private fun insertNewSendingItemForComment(
        newUiItems: MutableList<ReplyListItem>,
        previousUiItems: ImmutableList<ReplyListItem>,
        repliedCommentItem: ReplyContentItem.Comment,
        newSendingItem: SendingNewReplyUiData
    ): Int {
        // Stays -1 if no position is found, for example when the comment is no longer in the list.
        var scrollToItemIndex = -1
        previousUiItems.forEachIndexed { index, item ->
            if (repliedCommentItem == item) {
                // The placeholder goes right after the comment only when no group row follows it,
                // namely nothing, another comment or a footer.
                newUiItems.add(item)
                val nextItem = previousUiItems.getOrNull(index + 1)
                // When group rows do follow, the placeholder is placed when the loop reaches the
                // toggle.
                if (
                    nextItem == null
                    || nextItem is ReplyContentItem.Comment
                    || nextItem is LoadMoreCommentUiData
                    || nextItem is LoadCommentErrorUiData
                ) {
                    newUiItems.add(newSendingItem)
                    scrollToItemIndex = newUiItems.lastIndex
                }
            } else if (
                item is ReplyContentItem.Reply
                && item.parentCommentId == repliedCommentItem.commentId
            ) {
                newUiItems.add(item)
            } else if (item is ViewMoreOrHideReplyItem && item.parentCommentId == repliedCommentItem.commentId) {
                // The row before the toggle decides its state. Directly after the comment, the
                // group was collapsed and stays VIEW_MORE; after a reply, the group is expanded
                // and becomes HIDE; after other rows, the state is unchanged. A toggle at index 0
                // gets no placeholder.
                val prevItem = previousUiItems.getOrNull(index - 1)
                if (prevItem != null) {
                    if (prevItem is ReplyContentItem.Comment) {
                        newUiItems.add(newSendingItem)
                        scrollToItemIndex = newUiItems.lastIndex
                        newUiItems.add(item.copy(uiState = LoadRepliesState.VIEW_MORE))
                    } else if (prevItem is ReplyContentItem.Reply) {
                        newUiItems.add(newSendingItem)
                        scrollToItemIndex = newUiItems.lastIndex
                        newUiItems.add(item.copy(uiState = LoadRepliesState.HIDE))
                    } else {
                        newUiItems.add(newSendingItem)
                        scrollToItemIndex = newUiItems.lastIndex
                        newUiItems.add(item)
                    }
                }
            } else {
                newUiItems.add(item)
            }
        }
        return scrollToItemIndex
    }

    /**
     * Puts the sending placeholder just before the toggle of the replied reply's parent group and
     * sets the toggle to HIDE so the group shows as expanded. If that group has no toggle, the
     * placeholder is not added and -1 is returned.
     */
    private fun insertNewSendingItemForReply(
        newListOfItems: MutableList<ReplyListItem>,
        previousUiItems: ImmutableList<ReplyListItem>,
        repliedCommentItem: ReplyContentItem.Reply,
        newSendingItem: SendingNewReplyUiData
    ): Int {
        var scrollToItemIndex = -1
        previousUiItems.forEach { item ->
            if (item is ReplyContentItem.Comment) {
                newListOfItems.add(item)
            } else if (
                item is ReplyContentItem.Reply
                && item.parentCommentId == repliedCommentItem.parentCommentId
            ) {
                newListOfItems.add(item)
            } else if (item is ViewMoreOrHideReplyItem && item.parentCommentId== repliedCommentItem.parentCommentId) {
                // The placeholder ends up after the group's visible replies, where the posted
                // reply will later appear.
                newListOfItems.add(newSendingItem)
                scrollToItemIndex = newListOfItems.lastIndex
                newListOfItems.add(item.copy(uiState = LoadRepliesState.HIDE))
            } else {
                newListOfItems.add(item)
            }
        }
        return scrollToItemIndex
    }

    /**
     * Removes every row whose key equals sendingItemUiId, whatever its type; used when a send is
     * abandoned or fails.
     */
    fun removeSendingItem(sendingItemUiId: String) {
        updateCacheAndUiData { newUiItems ->
            _repliesPageState.value.uiItems.forEach { item ->
                if (item.itemUiId != sendingItemUiId) {
                    newUiItems.add(item)
                }
            }
        }
    }

    /**
     * Counts each comment once plus its numberOfReplies, from the current snapshot. Example:
     * comments with 3 and 0 replies give 4 + 1 = 5.
     */
    fun getNumberOfReplies(): Int {
        var listOfComments = 0
        _repliesPageState.value.uiItems.forEach { item ->
            if (item is ReplyContentItem.Comment) {
                listOfComments += item.numberOfReplies + 1
            }
        }
        return listOfComments
    }

}
