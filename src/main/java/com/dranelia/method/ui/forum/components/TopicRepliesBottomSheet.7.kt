package com.dranelia.method.ui.forum.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
 * Renders one comment: author row, text, attachments and reactions, with an overlay shown while
 * the comment is being deleted.
 */
@Composable
fun TopicCommentItem(
    modifier: Modifier = Modifier,
    commentData: ReplyContentItem.Comment,
    exoPlayerPool: ExoPlayerPool,
    listViewCoordinateProvider: () -> Rect?,
    topicAttachmentConfigData: TopicAttachmentConfigData,
    isDarkMode: Boolean,
    onAvatarClicked: (String) -> Unit,
    onMoreOptionsClicked: (Long, Long?, Boolean) -> Unit,
    onReactClicked: (TopicReactionEnum) -> Unit = {},
    onReplyClicked: () -> Unit = { },
    onShowReactionsClicked: () -> Unit = { },
    onAttachmentItemClicked: (images: ImmutableList<PreviewUiItem>, index: Int) -> Unit
) {
    Box(modifier = modifier) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // While isDeleting is true, the options menu is hidden, so a comment already being
            // deleted can't be acted on again.
            RowAuthorTimeAndOptionsMenu(
                data = commentData.authorAndTime,
                canShowPopupMenu = commentData.isDeleting.not(),
                isDarkMode = isDarkMode,
                onAvatarClicked = onAvatarClicked,
                onMoreOptionsClicked = { onMoreOptionsClicked(commentData.commentId, null, commentData.isOwned) },
            )
            Spacer(modifier = Modifier.height(8.dp))
            ReplyAnnotatedContent(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                content = commentData.commentContent,
                isDarkMode = isDarkMode,
            )

            // Video playback is turned off while the comment is being deleted.
            ListOfAttachmentItem(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                videos = commentData.attachVideos,
                images = commentData.attachImages,
                exoPlayerPool = exoPlayerPool,
                topicAttachmentConfigData = topicAttachmentConfigData,
                playVideo = commentData.isDeleting.not(),
                listViewCoordinateProvider = listViewCoordinateProvider,
                isDarkMode = isDarkMode,
                onAttachmentItemClicked = onAttachmentItemClicked
            )

            Spacer(modifier = Modifier.height(4.dp))

            // apply puts visibleReaction, visibleReactionCount and visibleListOfReactions from
            // reactionData in scope.
            commentData.reactionData.apply {
                LikeReplyAndReactions(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
                    visibleReaction = visibleReaction,
                    visibleReactionCount = visibleReactionCount,
                    visibleListOfReactions = visibleListOfReactions,
                    isDarkMode = isDarkMode,
                    isReplying = commentData.isDeleting.not(),
                    onReactClicked = onReactClicked,
                    onReplyClicked = onReplyClicked,
                    onShowReactionsClicked = onShowReactionsClicked
                )
            }
        }

        // Placed after the Column in the Box so it draws on top of the content, centred.
        ReplyDeleteComposable(
            modifier = Modifier.align(Alignment.Center),
            isDeleting = commentData.isDeleting
        )
    }
}

@Composable
private fun ReplyDeleteComposable(modifier: Modifier = Modifier, isDeleting: Boolean) {
    // Fade and scale run together over 250 ms each, both when isDeleting turns on and when it
    // turns off.
    return AnimatedVisibility(
        visible = isDeleting,
        modifier = modifier,
        enter = fadeIn(tween(250)) + scaleIn(tween(250)),
        exit = fadeOut(tween(250)) + scaleOut(tween(250)),
        label = "anim_delete_icon",
    ) {
    }
}
