/*
 * Draws one row of a forum tab list, choosing the layout from the item's type: a topic card, a
 * small load-more spinner, or a retry row for a page that failed. A topic card gets an ExoPlayer
 * from the shared pool only if the topic has a video attachment. Players are taken and released
 * under the row's list index, so the pool's slots follow list positions. Card callbacks are
 * wrapped so that the item's own data is attached. Its topic id, its visible reaction count, or
 * the whole item is added before the call reaches the caller. The forum id is added on a load-more
 * retry.
 */
package com.dranelia.method.ui.forum.components

import android.content.Context
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.ForumTopicLoadMore
import com.dranelia.method.ui.forum.model.ForumTopicLoadMoreFailed
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.profile.TopicProfileFragment
import com.dranelia.method.ui.forum.topic.model.TopicDetailsAttachmentData

/**
 * One row of a forum tab: a topic card, the load-more spinner, or the retry row of a failed page.
 * A topic with a video takes a player from the pool under its list index and gives it back when
 * the row leaves composition.
 */
@Composable
fun LazyItemScope.ForumTopicItemContent(
    index: Int,
    item: ForumTabItemData,
    list: List<ForumTabItemData>,
    pool: ExoPlayerPool,
    data: TopicAttachmentConfigData,
    isDarkMode: Boolean,
    onTopicItemClicked: (Int) -> Unit,
    context: Context,
    onEditTopicClicked: (Int) -> Unit,
    onSubscribeTopicClicked: (TopicItemUiData) -> Unit,
    onTopicReacted: (Int, TopicReactionEnum) -> Unit,
    onShowReactionClicked: (topicId: Int, numberOfReactions: Int) -> Unit,
    onCommentBtnClicked: (TopicItemUiData) -> Unit,
    onSignUpChallengeClicked: ((Int) -> Unit)?,
    onLoadMoreForumTab: (forumId: Int, page: Int) -> Unit,
    forumId: Int,
    state: MutableState<Rect>,
) {
    // Every branch fades in over 250 ms through animateItem, so rows appear smoothly when pages
    // are added.
    when (item) {
        is TopicItemUiData -> {
            // The remember has no keys. The video check and any acquire run once while this row
            // stays in composition and are not repeated on recomposition.
            val player = remember {
                // Any single video is enough. A topic with two images and one video still takes
                // one player, and a topic with no video gets null and shows no player.
                if (item.listOfAttachment.any { it is TopicDetailsAttachmentData.Video }) {
                    // The pool slot is the row's index in the list, not the topic id.
                    pool.acquire(index)
                } else null
            }
            // This runs once per composition of the row. Its onDispose releases the slot under the
            // same index when the row leaves composition. It is set up for every topic row,
            // whether or not a player was acquired.
            DisposableEffect(Unit) {
                onDispose { pool.releasePlayer(index) }
            }
            // The first row gets 16 dp of top padding and the others 8 dp. The divider is hidden
            // only on the last row: with 5 items, lastIndex is 4, so rows 0 to 3 show it. The list
            // bounds are read through a lambda, so the card always sees the latest rectangle.
            ForumTopicItem(
                modifier = Modifier
                    .animateItem(fadeInSpec = tween(250))
                    .fillMaxWidth(),
                paddingValue = PaddingValues(top = if (index == 0) 16.dp else 8.dp),
                uiData = item,
                listViewCoordinatesProvider = { state.value },
                topicAttachmentConfigData = data,
                exoPlayer = player,
                isDarkMode = isDarkMode,
                dividerVisible = index < list.lastIndex,
                onTopicItemClicked = { onTopicItemClicked(item.topicId) },
                onAvatarClicked = { authorId -> TopicProfileFragment.open(context, authorId) },
                onEditTopicBtnClick = onEditTopicClicked,
                onSubscribeTopicClicked = onSubscribeTopicClicked,
                onTagClicked = { tag -> onTagClicked(context, tag) },
                onReactionClicked = onTopicReacted,
                onShowReactionClicked = { topicId ->
                    onShowReactionClicked(topicId, item.reactionData.visibleReactionCount)
                },
                onCommentBtnClicked = { onCommentBtnClicked(item) },
                onSignUpChallengeClicked = onSignUpChallengeClicked,
            )
        }

        is ForumTopicLoadMore -> {
            // The spinner row has 16 dp of padding above and below a 16 dp indicator.
            Box(
                modifier = Modifier
                    .animateItem(fadeInSpec = tween(250))
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
            ) {
                // The colour is taken from the dark or light scheme's primary according to
                // isDarkMode, not from the surrounding theme.
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(16.dp),
                    color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
                    strokeWidth = 2.dp,
                    strokeCap = StrokeCap.Round,
                )
            }
        }

        is ForumTopicLoadMoreFailed -> {
            // The failed item supplies the page to retry. This row adds the forumId it was given
            // and calls onLoadMoreForumTab.
            TopicListLoadMoreFailed(
                modifier = Modifier.animateItem(fadeInSpec = tween(250)),
                item = item,
                isDarkMode = isDarkMode,
                onLoadMore = { nextPage -> onLoadMoreForumTab(forumId, nextPage) },
            )
        }
    }
}
