/*
 * Renders one entry of a lazy forum topics list: the host passes an index, the item at that index
 * is read from `items`, and its runtime type chooses between a full topic card, a load-more
 * spinner and a load-more-failed retry row. Topic cards with a video attachment take an ExoPlayer
 * from the shared pool, keyed by the list index, and give it back when the entry leaves
 * composition. Click handlers are built per card from the two view models and the context. The
 * list bounds in `listViewCoordinates` are read lazily through a provider lambda, so cards see the
 * latest value.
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
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.ui.forum.BaseTopicsViewModel
import com.dranelia.method.ui.forum.model.ForumTabContentData
import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.ForumTopicLoadMore
import com.dranelia.method.ui.forum.model.ForumTopicLoadMoreFailed
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.topic.TopicViewModelV2
import com.dranelia.method.ui.forum.topic.model.TopicDetailsAttachmentData

/** Content of a single indexed entry in the forum topics list. */
internal class TopicsListItemContent(
    private val items: List<ForumTabItemData>,
    private val forumExoPlayerPool: ExoPlayerPool,
    private val attachmentDimensionData: TopicAttachmentConfigData,
    private val isDarkMode: Boolean,
    private val listTopicsUiState: ForumTabContentData,
    private val topicsViewModel: BaseTopicsViewModel,
    private val localContext: Context,
    private val topicViewModel: TopicViewModelV2,
    private val onSignUpChallengeClicked: () -> Unit,
    private val onLoadMoreTopics: (Int, Boolean) -> Unit,
    private val listViewCoordinates: MutableState<Rect>,
) {
    /**
     * Declared as an operator extension on LazyItemScope so a `LazyColumn` items block can call
     * `content(index)` directly, and so `animateItem` is in scope for each branch.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // `index` must be within `items`, otherwise this throws IndexOutOfBoundsException.
        val topicUiData = items[index]
        // Dispatch is by runtime type, and an item of any other type composes nothing. In the
        // failed branch, the retry row's start index is forwarded to `onLoadMoreTopics` with
        // `true` as the second argument.
        when (topicUiData) {
            is TopicItemUiData -> {
                // A player is only taken from the pool when the topic has a video attachment.
                val thisTopicVideo: ExoPlayer? = remember {
                    // Only the first video attachment matters. A topic with only images or no
                    // attachments leaves `thisTopicVideo` null. The `remember` has no key, so the
                    // lookup and acquire run once per composition of this entry, not on every
                    // recomposition.
                    topicUiData.listOfAttachment.find { it is TopicDetailsAttachmentData.Video }?.let {
                        // The pool is keyed by list index, and the same index is used for release
                        // in `onDispose`.
                        forumExoPlayerPool.acquire(index)
                    }
                }
                // The `Unit` key makes the effect start once when the entry enters composition.
                // Its dispose block runs when the entry is scrolled away or removed.
                DisposableEffect(Unit) {
                    // This runs even when no player was acquired for this index.
                    onDispose { forumExoPlayerPool.releasePlayer(index) }
                }
                // The flag is true for every entry except the last of listOfUiItems. For example,
                // with 5 entries lastIndex is 4, so only index 4 gets false. The first entry gets
                // 16dp top padding and all others get 8dp.
                ForumTopicItem(
                    modifier = Modifier
                        .animateItem(fadeInSpec = tween(250))
                        .fillMaxWidth(),
                    paddingValue = PaddingValues(top = if (index == 0) 16.dp else 8.dp),
                    uiData = topicUiData,
                    listViewCoordinatesProvider = { listViewCoordinates.value },
                    topicAttachmentConfigData = attachmentDimensionData,
                    exoPlayer = thisTopicVideo,
                    isDarkMode = isDarkMode,
                    dividerVisible = index < listTopicsUiState.listOfUiItems.lastIndex,
                    onTopicItemClicked = TopicItemClickAction(topicsViewModel, topicUiData),
                    onAvatarClicked = OpenAuthorProfileAction(localContext),
                    onEditTopicBtnClick = OpenEditDeleteAction(topicViewModel),
                    onSubscribeTopicClicked = SubscribeTopicAction(topicsViewModel),
                    onTagClicked = TopicTagClickAction(localContext),
                    onReactionClicked = ReactTopicAction(topicsViewModel, topicUiData),
                    onShowReactionClicked = VisibleReactionsClickAction(topicViewModel, topicUiData),
                    onCommentBtnClicked = LoadTopicDataAction(topicViewModel, topicUiData),
                    onSignUpChallengeClicked = { onSignUpChallengeClicked() },
                )
            }
            is ForumTopicLoadMore ->
                Box(
                    modifier = Modifier
                        .animateItem(fadeInSpec = tween(250))
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                ) {
                    // A small 16dp spinner with a 2dp rounded stroke, centred in a full-width row
                    // with 16dp of vertical padding.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(16.dp),
                        color = if (isDarkMode) {
                            // The colour follows the `isDarkMode` flag passed into the class
                            // rather than reading the ambient theme, so both schemes must define
                            // `primary`.
                            darkColorScheme.primary
                        } else {
                            lightColorScheme.primary
                        },
                        strokeWidth = 2.dp,
                        strokeCap = StrokeCap.Round,
                    )
                }
            is ForumTopicLoadMoreFailed ->
                TopicListLoadMoreFailed(
                    Modifier.animateItem(fadeInSpec = tween(250)),
                    topicUiData,
                    isDarkMode,
                    { startIndex -> onLoadMoreTopics(startIndex, true) },
                )
        }
    }
}
