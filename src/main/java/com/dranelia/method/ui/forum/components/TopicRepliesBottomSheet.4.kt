/*
 * Chooses what the topic replies content area shows for the current TopicRepliesContentType: the
 * replies list or the reactions view. One composable takes every callback that either body needs
 * and hands each body only the ones it uses, so callers wire everything once whatever the current
 * type is. While the reactions view is on screen, it also takes the system back press and passes
 * it to onBack.
 */
package com.dranelia.method.ui.forum.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.model.TopicRepliesContentType
import com.dranelia.method.ui.forum.topic.model.TopicNavigationState
import kotlinx.coroutines.flow.StateFlow

private val color_191C1B: Color = Color(0xFF191C1B)

private val color_FFFFFF: Color = Color(0xFFFFFFFF)

/**
 * Declared as an extension on AnimatedContentScope, so it can only be called inside an
 * AnimatedContent content block. The when is the expression body, and Kotlin requires such a when
 * to be exhaustive, so adding a TopicRepliesContentType value stops compilation here until a
 * branch is added for it.
 */
@Composable
@Suppress("LongParameterList")
private fun AnimatedContentScope.TopicRepliesContentAnimatedContent(
    config: TopicAttachmentConfigData,
    exoPlayerPool: ExoPlayerPool,
    isDarkMode: Boolean,
    contentType: TopicRepliesContentType,
    onReactionTabSelected: (index: Int) -> Unit,
    onReactionTabClicked: () -> Unit,
    onReplyImageClicked: (ImageAttachment) -> Unit,
    onReplyVoiceAttachmentAction:
        (List<TopicVoiceAttachmentData>, TopicVoiceAttachmentAction, Int) -> Unit,
    onVoiceListClicked: (List<TopicVoiceAttachmentData>, Int) -> Unit,
    onScroll: (index: Int, offset: Int) -> Unit,
    onUserClicked: (String) -> Unit,
    onReplyClick: (replyId: String, userId: String) -> Unit,
    onReplyLongClicked: (replyId: String) -> Unit,
    onReplyReactionSelected: (replyId: String, reaction: String) -> Unit,
    onAnswerMarkClicked: (replyId: String, isMarked: Boolean) -> Unit,
    onBack: () -> Unit,
    onReplyReactionClicked: (replyReactionData: ReplyReactionData) -> Unit,
    onReplyReactionsClicked: () -> Unit,
) = when (contentType) {
    // config and exoPlayerPool are used only in this branch. onBack, onReplyReactionClicked and
    // onReplyReactionsClicked are not passed to the replies list.
    TopicRepliesContentType.REPLIES -> {
        TopicRepliesContent(
            config = config,
            exoPlayerPool = exoPlayerPool,
            isDarkMode = isDarkMode,
            onReactionTabSelected = onReactionTabSelected,
            onReactionTabClicked = onReactionTabClicked,
            onReplyImageClicked = onReplyImageClicked,
            onReplyVoiceAttachmentAction = onReplyVoiceAttachmentAction,
            onVoiceListClicked = onVoiceListClicked,
            onScroll = onScroll,
            onUserClicked = onUserClicked,
            onReplyClick = onReplyClick,
            onReplyLongClicked = onReplyLongClicked,
            onReplyReactionSelected = onReplyReactionSelected,
            onAnswerMarkClicked = onAnswerMarkClicked,
        )
    }
    TopicRepliesContentType.REACTIONS -> {
        // BackHandler belongs to this branch's composition, so it is active only while REACTIONS
        // is shown. In REPLIES, the back press is not intercepted here.
        BackHandler {
            onBack()
        }
        // Receives only the two reaction callbacks and the dark mode flag. Everything else given
        // to this function is unused in this branch.
        ReactionsAnimatedContent(
            onReplyReactionClicked = onReplyReactionClicked,
            onReplyReactionsClicked = onReplyReactionsClicked,
            isDarkMode = isDarkMode,
        )
    }
}
