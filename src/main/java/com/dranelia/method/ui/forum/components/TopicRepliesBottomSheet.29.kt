package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.ui.forum.BaseTopicsViewModel
import com.dranelia.method.ui.forum.topic.TopicRepliesDialogComposable
import com.dranelia.method.ui.forum.topic.TopicViewModelV2

// Error row with a retry button, framed by two dividers.
@Composable
fun ReplyItemLoadError(modifier: Modifier = Modifier, text: String, isDarkMode: Boolean, onRetry: () -> Unit) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier
            .padding(bottom = 8.dp)
            .fillMaxWidth()
            .height(1.dp)
            .background((if (isDarkMode) darkDraneliaColors else lightDraneliaColors).divider))

        // Long error text stops at five lines and ends in an ellipsis.
        Text(
            text = text,
            style = TextStyle(
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                color = (if (isDarkMode) darkDraneliaColors else lightDraneliaColors).primaryTextColor,
                letterSpacing = (-0.41).sp,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY
            ),
            maxLines = 5,
            overflow = TextOverflow.Ellipsis,
        )

        Spacer(modifier = Modifier.height(8.dp))
        // The click modifier sits before the padding, so the padded pill is clickable and the clip
        // keeps the pressed effect round.
        Text(
            text = stringResource(R.string.retry),
            modifier = Modifier
                .clip(CircleShape)
                .background((if (isDarkMode) darkDraneliaColors else lightDraneliaColors).retry)
                .singleClick(onClick = { onRetry() })
                .padding(horizontal = 8.dp, vertical = 4.dp),
            style = TextStyle(
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color.White,
                letterSpacing = (-0.41).sp,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY
            ),
        )

        Spacer(modifier = Modifier
            .padding(top = 8.dp, bottom = 4.dp)
            .fillMaxWidth()
            .height(1.dp)
            .background((if (isDarkMode) darkDraneliaColors else lightDraneliaColors).divider))
    }
}
/**
 * Marking the function itself with this opt-in annotation passes the experimental Material3
 * requirement on to every caller.
 */
@ExperimentalMaterial3Api
@Composable
fun ForumTabBottomSheetsAndDialogs(
    topicViewModel: TopicViewModelV2,
    topicsViewModel: BaseTopicsViewModel,
    forumExoPlayerPool: ExoPlayerPool,
    isDarkMode: Boolean
) {
    // Remembered per pool so the lambda keeps the same identity across recompositions and the
    // sheet can skip recomposing; a new pool yields a new lambda that targets it.
    val onPausePlayer = remember(forumExoPlayerPool) {
        { forumExoPlayerPool.pausePlayingPlayer() }
    }
    val onResumePlayer = remember(forumExoPlayerPool) {
        { forumExoPlayerPool.resumePlayingPlayer() }
    }

    TopicBottomSheetComposable(
        topicsViewModel,
        topicViewModel,
        onPausePlayer,
        onResumePlayer,
        isDarkMode,
    )

    // Level 2 replies bottom sheet
    val onPauseLevel2 = remember(forumExoPlayerPool) {
        { forumExoPlayerPool.pausePlayingPlayer() }
    }
    // Same pause/resume actions as the top-level sheet, kept as separate remembered lambdas keyed
    // on the pool.
    val onResumeLevel2 = remember(forumExoPlayerPool) {
        { forumExoPlayerPool.resumePlayingPlayer() }
    }
    TopicBottomSheetLevel2Composable(
        topicViewModel,
        onPauseLevel2,
        onResumeLevel2
    )

    // Passes a getter instead of the value, so dialogState is read only when the dialog calls it,
    // not during this composition.
    val getDialogState = remember(topicViewModel) { { topicViewModel.dialogState } }
    val onDialogPause = remember(forumExoPlayerPool) { { forumExoPlayerPool.pausePlayingPlayer() } }
    // Closes the dialog before resuming playback. Keyed on both the view model and the pool, so it
    // is rebuilt when either changes.
    val onDialogCloseAndResume = remember(topicViewModel, forumExoPlayerPool) {
        {
            topicViewModel.closeTopicScreenDialog()
            forumExoPlayerPool.resumePlayingPlayer()
        }
    }
    TopicRepliesDialogComposable(
        getDialogState = getDialogState,
        viewModel = topicViewModel,
        isDarkMode = isDarkMode,
        onPausePlayer = onDialogPause,
        onCloseAndResumePlayer = onDialogCloseAndResume,
    )
}
