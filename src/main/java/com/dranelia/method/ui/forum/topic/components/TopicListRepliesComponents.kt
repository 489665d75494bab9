/*
 * Adds the rows of a topic's discussion to a lazy list: each entry of the page state's flat item
 * list is turned into a composable chosen by its concrete type, such as a comment, an indented
 * reply, a loading placeholder, an error with retry, a view-more or hide toggle, or a reply still
 * being sent. The composables hold no list state of their own; every tap is passed back to the
 * caller through the callbacks, with the comment id, page or shimmer count the item carries. So a
 * new page, a retry or a hidden thread only shows up once the caller rebuilds the page state. A
 * fixed spacer is always appended after the last item.
 */
package com.dranelia.method.ui.forum.topic.components

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.dialog.PreviewUiItem
import com.dranelia.method.common.compose.modifier.animAlpha
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.ui.forum.components.ReplyItemLoadError
import com.dranelia.method.ui.forum.components.ReplyItemShimmer
import com.dranelia.method.ui.forum.components.TopicCommentItem
import com.dranelia.method.ui.forum.components.TopicReplyItem
import com.dranelia.method.ui.forum.components.TopicSendingReplyItem
import com.dranelia.method.ui.forum.components.ViewMoreOrHideReplies
import com.dranelia.method.ui.forum.model.LoadCommentErrorUiData
import com.dranelia.method.ui.forum.model.LoadMoreCommentUiData
import com.dranelia.method.ui.forum.model.LoadRepliesErrorUiData
import com.dranelia.method.ui.forum.model.LoadRepliesState
import com.dranelia.method.ui.forum.model.LoadingRepliesUiData
import com.dranelia.method.ui.forum.model.ReplyContentItem
import com.dranelia.method.ui.forum.model.ReplyListItem
import com.dranelia.method.ui.forum.model.SendingNewReplyUiData
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.model.TopicRepliesPageUiState
import com.dranelia.method.ui.forum.model.ViewMoreOrHideReplyItem

import kotlinx.collections.immutable.ImmutableList

const val SIZE_ATTACHMENT_OF_REPLY_ITEM = 150

/**
 * Extension on LazyListScope, so it must be called inside a LazyColumn content block. The
 * reaction, reply and show-reactions callbacks default to no-ops, so callers that leave them out
 * get rows whose buttons do nothing.
 */
fun LazyListScope.listOfCommentsAndReplies(
    uiData: TopicRepliesPageUiState,
    exoPlayerPool: ExoPlayerPool,
    isDarkMode: Boolean,
    listViewCoordinateProvider: () -> Rect?,
    topicAttachmentConfigData: TopicAttachmentConfigData,
    onAvatarClicked: (String) -> Unit,
    onMoreOptionsClicked: (replyId: Long, replyingTo: Long?, isSending: Boolean) -> Unit,
    onLoadRepliesAtPage: (commentId: Long, page: Int) -> Unit,
    onLoadCommentsAtPage: (page: Int, shimmerCount: Int) -> Unit,
    onHideReplies: (commentId: Long) -> Unit,
    onReacted: (ReplyContentItem, TopicReactionEnum) -> Unit = { _, _ -> },
    onReplyBtnClicked: (ReplyContentItem) -> Unit = { },
    onShowReactionsClicked: (replyId: Long, reactionCount: Int) -> Unit = { _, _ -> },
    onAttachmentItemClicked: (ImmutableList<PreviewUiItem>, Int) -> Unit,
) {
    // Item count, keys, content types and row bodies all index into this one list taken from
    // uiData, so they agree for a given page state.
    val replyItems = uiData.uiItems
    // Each row is keyed by the item's itemUiId. Lazy lists require keys to be unique, so two items
    // sharing an id would fail at runtime. Stable keys also let animateItem move rows when items
    // are inserted or removed.
    items(
        replyItems.size,
        key = { index ->
            val itemUiData = replyItems[index]
            itemUiData.itemUiId
        },
        contentType = { index ->
            when (replyItems[index]) {
                is LoadCommentErrorUiData,
                is LoadMoreCommentUiData,
                is LoadRepliesErrorUiData,
                is LoadingRepliesUiData -> Unit
                is SendingNewReplyUiData -> Unit
                is ViewMoreOrHideReplyItem -> Unit
                is ReplyContentItem.Comment -> Unit
                is ReplyContentItem.Reply -> Unit
            }
        }
    ) { index ->
        when (val itemUiData = replyItems[index]) {
            is ReplyContentItem.Comment -> {
                // A comment placed first in the list gets 21 dp of top space, and every later
                // comment gets 24 dp. The deleting flag is passed to animAlpha, so a comment still
                // shows while its delete is in progress.
                TopicCommentItem(
                    modifier = Modifier
                        .animateItem(fadeInSpec = tween(250))
                        .fillMaxWidth()
                        .animAlpha(itemUiData.isDeleting)
                        .padding(top = if (index == 0) 21.dp else 24.dp),
                    commentData = itemUiData,
                    exoPlayerPool = exoPlayerPool,
                    listViewCoordinateProvider = listViewCoordinateProvider,
                    topicAttachmentConfigData = topicAttachmentConfigData,
                    isDarkMode = isDarkMode,
                    onAvatarClicked = onAvatarClicked,
                    onMoreOptionsClicked = onMoreOptionsClicked,
                    onReactClicked = { onReacted(itemUiData, it) },
                    onReplyClicked = { onReplyBtnClicked(itemUiData) },
                    onShowReactionsClicked = {
                        onShowReactionsClicked(itemUiData.commentId, itemUiData.reactionData.visibleReactionCount)
                    },
                    onAttachmentItemClicked = onAttachmentItemClicked
                )
            }
            is ReplyContentItem.Reply -> {
                // getOrNull returns null at index 0, so the check below is simply false there
                // instead of throwing.
                val previousReplyItem = replyItems.getOrNull(index - 1)
                // Consecutive replies are spaced 8 dp apart, while a reply directly under its
                // comment or any other row gets no top gap. For example, comment, reply, reply
                // gives the replies 0 dp and then 8 dp. Unlike the comment row, this row is given
                // Rect.Zero whenever the provider returns null.
                TopicReplyItem(
                    modifier = Modifier
                        .animateItem(fadeInSpec = tween(250))
                        .fillMaxWidth()
                        .animAlpha(itemUiData.isDeleting)
                        .padding(
                            top = if (previousReplyItem is ReplyContentItem.Reply) 8.dp else 0.dp,
                            start = 29.dp
                        ),
                    replyUiData = itemUiData,
                    exoPlayerPool = exoPlayerPool,
                    listViewCoordinateProvider = { listViewCoordinateProvider() ?: Rect.Zero },
                    topicAttachmentConfigData = topicAttachmentConfigData,
                    isDarkMode = isDarkMode,
                    onAvatarClicked = onAvatarClicked,
                    onMoreOptionsClicked = onMoreOptionsClicked,
                    onLikeClicked = { onReacted(itemUiData, it) },
                    onReplyClicked = { onReplyBtnClicked(itemUiData) },
                    onReactionClicked = {
                        onShowReactionsClicked(itemUiData.commentId, itemUiData.reactionData.visibleReactionCount)
                    },
                    onAttachmentItemClicked = onAttachmentItemClicked
                )
            }
            is LoadingRepliesUiData -> {
                // Each LoadingRepliesUiData entry draws exactly one shimmer row. It uses the same
                // 46 dp start inset as reply load errors, so it lines up with the reply thread.
                ReplyItemShimmer(
                    modifier = Modifier
                        .animateItem(fadeInSpec = tween(250))
                        .padding(start = 46.dp, end = 16.dp)
                        .fillMaxWidth(),
                    shimmerCount = 1,
                    isDarkMode = isDarkMode
                )
            }
            is LoadCommentErrorUiData -> {
                // A failed comment page retries the same page with the shimmer count it was built
                // with. This row and the load-more shimmer have no animateItem, so they appear and
                // disappear without animation.
                ReplyItemLoadError(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    text = itemUiData.errorMessage,
                    isDarkMode = isDarkMode,
                    onRetry = {
                        onLoadCommentsAtPage.invoke(itemUiData.page, itemUiData.shimmerCount)
                    }
                )
            }
            is LoadRepliesErrorUiData -> {
                // Retry asks again for the failed page of replies under parentCommentId.
                ReplyItemLoadError(
                    modifier = Modifier
                        .animateItem(fadeInSpec = tween(250))
                        .padding(start = 46.dp, end = 16.dp)
                        .fillMaxWidth(),
                    text = itemUiData.errorMessage,
                    isDarkMode = isDarkMode,
                    onRetry = {
                        onLoadRepliesAtPage.invoke(itemUiData.parentCommentId, itemUiData.page)
                    }
                )
            }
            is LoadMoreCommentUiData -> {
                // The number of shimmer rows comes from the item, and the top space follows the
                // same 21/24 dp rule as comments.
                ReplyItemShimmer(
                    modifier = Modifier.padding(
                        start = 16.dp,
                        end = 16.dp,
                        top = if (index == 0) 21.dp else 24.dp
                    ),
                    shimmerCount = itemUiData.shimmerCount,
                    isDarkMode = isDarkMode
                )
            }
            is ViewMoreOrHideReplyItem -> {
                // One toggle row handles both loading more replies and collapsing them; what a tap
                // does depends only on the item's uiState.
                ViewMoreOrHideReplies(
                    modifier = Modifier
                        .animateItem(fadeInSpec = tween(250))
                        .padding(
                            start = 12.dp,
                            end = 12.dp
                        )
                        .fillMaxWidth(),
                    text = itemUiData.text,
                    isDarkMode = isDarkMode,
                    onClick = {
                        when (itemUiData.uiState) {
                            // VIEW_MORE and EXPAND both ask for the item's page of replies under
                            // parentCommentId, so the page stored in the item decides which
                            // replies arrive.
                            LoadRepliesState.VIEW_MORE,
                            LoadRepliesState.EXPAND -> onLoadRepliesAtPage(itemUiData.parentCommentId, itemUiData.page)
                            // HIDE only passes the parent comment id back; the caller must remove
                            // the replies from uiItems for them to disappear.
                            LoadRepliesState.HIDE -> onHideReplies(itemUiData.parentCommentId)
                        }
                    }
                )
            }
            is SendingNewReplyUiData -> {
                // A pending reply gets the same 29 dp start inset as a sent reply when isReplied
                // is set, and otherwise sits flush like a comment.
                TopicSendingReplyItem(
                    modifier = Modifier
                        .animateItem(fadeInSpec = tween(250))
                        .fillMaxWidth()
                        .padding(
                            start = if (itemUiData.isReplied) 29.dp else 0.dp,
                            top = 8.dp
                        ),
                    sendReplyData = itemUiData,
                    isDarkMode = isDarkMode,
                )
            }
        }
    }

    // The key is a fixed string, and lazy list keys must be unique, so no item's itemUiId may
    // equal it.
    item(key = "bottom_space_of_replies_list") {
        // Room below the last reply so the send-reply field does not cover it.
        Spacer(Modifier.height(80.dp))
    }
}
