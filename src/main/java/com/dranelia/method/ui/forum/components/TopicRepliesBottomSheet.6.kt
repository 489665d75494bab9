/*
 * Renders a topic's replies inside a pull-to-refresh container, passing the page state, the shared
 * player pool and every interaction callback to listOfCommentsAndReplies. A pull calls onRefresh
 * with the current topicId. Tapping any empty area clears focus through the FocusManager. The
 * list's window bounds are stored in Compose state on each layout and handed to the items as a
 * lambda, so the items read the latest bounds whenever they ask.
 */
package com.dranelia.method.ui.forum.components

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.model.TopicRepliesPageUiState
import com.dranelia.method.ui.forum.profile.TopicProfileFragment
import com.dranelia.method.ui.forum.topic.components.listOfCommentsAndReplies

// Reply list of a topic with pull-to-refresh; shows an empty state when there are no items.
@Composable
private fun TopicRepliesContent(
    uiState: TopicRepliesPageUiState,
    isRefreshing: Boolean,
    listState: LazyListState,
    sharedPool: ExoPlayerPool,
    focusManager: FocusManager,
    context: Context,
    attachmentConfigData: TopicAttachmentConfigData,
    onRefresh: (String) -> Unit,
    toggleLikeComment: (Int?, Int, Boolean) -> Unit,
    toggleLikePost: (Int, Boolean) -> Unit,
    onReply: (Int, String) -> Unit,
    openAttachments: (Int) -> Unit,
    openImage: (Int, Int) -> Unit,
    openUrl: (String) -> Unit,
    openYoutubeVideo: (Int, Int) -> Unit,
    onReactionOpen: (Int?, Int) -> Unit,
) {
    // Bounds of the list in window coordinates, read by the reply items.
    var contentBounds by remember { mutableStateOf(Rect.Zero) }
    // Keyed on onRefresh and uiState, so the lambda is rebuilt when either changes and always
    // sends the current topicId; otherwise the same instance is reused across recompositions.
    val refreshTopic = remember(onRefresh, uiState) { { onRefresh(uiState.topicId) } }

    AppPullRefresh(
        isRefreshing = isRefreshing,
        onRefresh = refreshTopic,
    ) {
        // The empty state is drawn in addition to the LazyColumn, not instead of it, so the list
        // and its trailing spacer are composed either way.
        if (uiState.uiItems.isEmpty()) {
            // The padding comes after singleClick, so the tap area that clears focus covers the
            // whole size, padding included.
            NoCommentsYet(
                modifier = Modifier
                    .fillMaxSize()
                    .singleClick(showRipple = false) { focusManager.clearFocus() }
                    .padding(horizontal = 16.dp, vertical = 24.dp),
            )
        }

        // onGloballyPositioned writes contentBounds after every layout pass, and
        // animateContentSize runs a 300 ms tween when the list's size changes.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .singleClick(showRipple = false) { focusManager.clearFocus() }
                .onGloballyPositioned { layoutCoordinates ->
                    contentBounds = layoutCoordinates.boundsInWindow()
                }
                .animateContentSize(animationSpec = tween(300)),
            state = listState,
            contentPadding = PaddingValues(bottom = 32.dp),
        ) {
            // The bounds are passed as a lambda rather than a value, so the current contentBounds
            // is read at call time. Author taps open TopicProfileFragment with the held Context.
            listOfCommentsAndReplies(
                uiState,
                sharedPool,
                isRefreshing,
                { contentBounds },
                attachmentConfigData,
                { authorId -> TopicProfileFragment.open(context, authorId) },
                toggleLikeComment,
                toggleLikePost,
                onReply,
                openAttachments,
                openImage,
                openUrl,
                openYoutubeVideo,
                onReactionOpen,
            )

            // A fixed key keeps the spacer's identity stable as items above it change. With the 32
            // dp bottom padding, 140 dp of space is left below the last reply.
            item(key = Long.MAX_VALUE) { Spacer(modifier = Modifier.height(108.dp)) }
        }
    }
}
