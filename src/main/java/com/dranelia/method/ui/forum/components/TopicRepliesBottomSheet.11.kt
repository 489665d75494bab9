package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.dp
import com.dranelia.method.common.compose.dialog.PreviewUiItem
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.ui.forum.model.ReplyContentItem
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import kotlinx.collections.immutable.ImmutableList

/**
 * Lays out one forum reply with its author row, quoted content, comment text, attachments,
 * reactions and delete overlay.
 */
@Composable
fun TopicReplyItem(
    modifier: Modifier = Modifier,
    replyUiData: ReplyContentItem.Reply,
    exoPlayerPool: ExoPlayerPool,
    listViewCoordinateProvider: (() -> Rect),
    topicAttachmentConfigData: TopicAttachmentConfigData,
    isDarkMode: Boolean,
    onAvatarClicked: (userId: String) -> Unit,
    onMoreOptionsClicked: (commentId: Long, parentCommentId: Long, isOwnedByUser: Boolean) -> Unit,
    onLikeClicked: (TopicReactionEnum) -> Unit = {},
    onReplyClicked: () -> Unit = {},
    onReactionClicked: () -> Unit = {},
    onAttachmentItemClicked: (items: ImmutableList<PreviewUiItem>, index: Int) -> Unit
) {
    // A Box is used so the delete overlay can share the reply's bounds; wrapContentHeight keeps
    // its height to that of the content.
    Box(
        modifier = modifier.wrapContentHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The second argument is true while the reply is not being deleted
            RowAuthorTimeAndOptionsMenu(
                replyUiData.authorAndTime,
                !replyUiData.isDeleting,
                isDarkMode,
                onAvatarClicked,
                { onMoreOptionsClicked(replyUiData.commentId, replyUiData.parentCommentId, replyUiData.isOwned) }
            )
            Spacer(modifier = Modifier.height(13.dp))
            // The quote block is skipped for empty or whitespace-only content, but the 8dp spacer
            // below is still added.
            if (replyUiData.repliedContent.isNotBlank()) {
                // Modifier order matters here: the 16dp inset comes before the tick is drawn, and
                // the extra 5dp start padding comes after it, so the quoted text starts 5dp right
                // of the tick's bounds.
                ReplyAnnotatedContent(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                        .drawVerticalTickForRepliedContent(isDarkMode)
                        .padding(start = 5.dp),
                    string = replyUiData.repliedContent,
                    isQuoted = true,
                    isDarkMode = isDarkMode
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            ReplyAnnotatedContent(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                string = replyUiData.commentContent,
                isDarkMode = isDarkMode
            )
            // Attachments, like the reactions row, are disabled while the reply is being deleted,
            // matching the options menu above.
            ListOfAttachmentItem(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                attachVideos = replyUiData.attachVideos,
                attachImages = replyUiData.attachImages,
                exoPlayerPool = exoPlayerPool,
                topicAttachmentConfigData = topicAttachmentConfigData,
                isEnabled = !replyUiData.isDeleting,
                listViewCoordinateProvider = listViewCoordinateProvider,
                isDarkMode = isDarkMode,
                onAttachmentItemClicked = onAttachmentItemClicked
            )

            Spacer(modifier = Modifier.height(4.dp))

            // Like, reply and reaction callbacks default to no-ops, so those taps do nothing
            // unless a caller supplies handlers.
            LikeReplyAndReactions(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
                visibleReaction = replyUiData.reactionData.visibleReaction,
                visibleReactionCount = replyUiData.reactionData.visibleReactionCount,
                visibleListOfReactions = replyUiData.reactionData.visibleListOfReactions,
                isEnabled = !replyUiData.isDeleting,
                isDarkMode = isDarkMode,
                onLikeClicked = onLikeClicked,
                onReplyClicked = onReplyClicked,
                onReactionClicked = onReactionClicked
            )
            Spacer(modifier = Modifier.height(4.dp))
        }
        // Drawn after the Column inside the same Box, so it stacks on top of the reply and sits
        // centred over it while isDeleting is true.
        ReplyDeleteComposable(
            modifier = Modifier.align(Alignment.Center),
            isDeleting = replyUiData.isDeleting
        )
    }
}
