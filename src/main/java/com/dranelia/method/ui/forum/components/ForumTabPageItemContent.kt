/*
 * Renders one row of a forum tab's lazy list, choosing the composable by the runtime type of the
 * item at the given index. Topic rows with a video attachment borrow a player from a shared
 * ExoPlayerPool keyed by row index, and every topic row calls releaseVideoPlayer when it leaves
 * composition, so the pool is state shared across all rows. Each child callback is routed through
 * a helper action together with this row's item, the stored context or the screen state. A loading
 * row shows a small spinner, and a failed load-more row retries through onLoadMoreForumTab with
 * uiState.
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
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.ForumTabScreenData
import com.dranelia.method.ui.forum.model.ForumTopicLoadMore
import com.dranelia.method.ui.forum.model.ForumTopicLoadMoreFailed
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.topic.model.TopicDetailsAttachmentData

/**
 * Holds everything a row needs so that the list can call one instance as item content for any
 * index. items is the list that gets indexed for rendering, while listOfUiItems only decides which
 * rows draw a divider line.
 */
class ForumTabPageItemContent(
    private val items: List<ForumTabItemData>,
    private val forumExoPlayerPool: ExoPlayerPool,
    private val topicAttachmentData: TopicAttachmentConfigData,
    private val isDarkMode: Boolean,
    private val listOfUiItems: List<ForumTabItemData>,
    private val onTopicItemClicked: (TopicItemUiData) -> Unit,
    private val localContext: Context,
    private val onEditTopicClicked: (TopicItemUiData) -> Unit,
    private val onSubscribeTopicClicked: (TopicItemUiData) -> Unit,
    private val onTopicReacted: (TopicItemUiData, TopicReactionCodeUi) -> Unit,
    private val onShowReactionClicked: (TopicItemUiData, TopicReactionCodeUi) -> Unit,
    private val onCommentBtnClicked: (TopicItemUiData) -> Unit,
    private val onSignUpChallengeClicked: (TopicChallengeData) -> Unit,
    private val onLoadMoreForumTab: (ForumTopicStatus, String?) -> Unit,
    private val uiState: ForumTabScreenData,
    private val listViewCoordinates: MutableState<LayoutCoordinates?>,
) {
    /**
     * The index must lie inside 0..items.lastIndex, since the lookup below throws for any other
     * value.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        when (item) {
            is TopicItemUiData -> {
                // Only topics with a video attachment take a player from the pool
                val player: ExoPlayer? =
                    remember {
                        val videoAttData = item.listOfAttachment.firstOrNull { it is TopicDetailsAttachmentData.Video }
                        if (videoAttData != null && videoAttData is TopicDetailsAttachmentData.Video) {
                            forumExoPlayerPool.acquire(indexKey = index)
                        } else {
                            null
                        }
                    }
                // With Unit as the key the effect is set up only once, so its onDispose keeps the
                // index from that first run. It releases under that key when the row leaves
                // composition, and it runs for every topic row, including rows that never took a
                // player.
                DisposableEffect(Unit) {
                    onDispose {
                        releaseVideoPlayer(forumExoPlayerPool, index)
                    }
                }

                with(scope) {
                    ForumTopicItem(
                        modifier =
                            Modifier
                                .animateItem(
                                    fadeInSpec = tween<Float>(durationMillis = 300),
                                    fadeOutSpec = tween<Float>(durationMillis = 300),
                                    placementSpec = tween<IntOffset>(durationMillis = 300),
                                ).then(Modifier.fillMaxWidth()),
                        contentPadding =
                            PaddingValues(
                                top = if (index == 0) 16.dp else 8.dp,
                            ),
                        forumTopicData = item,
                        forumTopicItemListCoordinates = { listViewCoordinatesAction(listViewCoordinates) },
                        attachmentConfigData = topicAttachmentData,
                        videoPlayer = player,
                        isDarkMode = isDarkMode,
                        showLine = index < listOfUiItems.lastIndex,
                        onTopicItemClicked = { topicItemClickAction(onTopicItemClicked, item) },
                        onLinkClicked = { uri -> contextAction(localContext, uri) },
                        onEditTopicClicked = { topicData -> editTopicAction(onEditTopicClicked, topicData) },
                        onSubscribeTopicClicked = onSubscribeTopicClicked,
                        onSubscribeTopicErrorResponse = { errorMessage ->
                            subscribeTopicAction(
                                localContext,
                                errorMessage,
                            )
                        },
                        onTopicReacted = { reactionCode, _ ->
                            topicReactedAction(onTopicReacted, item, reactionCode)
                        },
                        onShowReactionClicked = { reactionCode ->
                            showReactionAction(onShowReactionClicked, item, reactionCode)
                        },
                        onCommentBtnClicked = { commentButtonAction(onCommentBtnClicked, item) },
                        onSignUpChallengeClicked = onSignUpChallengeClicked,
                    )
                }
            }

            is ForumTopicLoadMore -> {
                // The loader row animates in 250 ms rather than the 300 ms used for topic rows. It
                // centers a 16 dp round-capped spinner in a full-width box with 16 dp of vertical
                // padding.
                Box(
                    modifier =
                        with(scope) {
                            Modifier
                                .animateItem(
                                    fadeInSpec = tween<Float>(durationMillis = 250),
                                    fadeOutSpec = tween<Float>(durationMillis = 250),
                                    placementSpec = tween<IntOffset>(durationMillis = 250),
                                ).then(Modifier.fillMaxWidth())
                                .padding(vertical = 16.dp)
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The colour follows isDarkMode by taking primary from the app's dark or light
                    // scheme, not from the surrounding Material theme.
                    val color =
                        if (isDarkMode) {
                            darkColorScheme
                        } else {
                            lightColorScheme
                        }.primary
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center).size(size = 16.dp),
                        color = color,
                        strokeWidth = 2.dp,
                        strokeCap = StrokeCap.Round,
                    )
                }
            }

            is ForumTopicLoadMoreFailed -> {
                with(scope) {
                    TopicListLoadMoreFailed(
                        modifier =
                            Modifier.animateItem(
                                fadeInSpec = tween<Float>(durationMillis = 250),
                                fadeOutSpec = tween<Float>(durationMillis = 250),
                                placementSpec = tween<IntOffset>(durationMillis = 250),
                            ),
                        loadMore = item,
                        isDarkMode = isDarkMode,
                        onLoadMore = { loadMoreForumTabAction(onLoadMoreForumTab, uiState) },
                    )
                }
            }

            else -> {}
        }
    }
}
