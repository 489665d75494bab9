package com.dranelia.method.ui.forum.components

import android.content.res.Configuration
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.common.compose.dialog.AppBottomSheet
import com.dranelia.method.common.compose.dialog.PreviewUiItem
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.ui.forum.model.MentionUserData
import com.dranelia.method.ui.forum.model.ReplyContentItem
import com.dranelia.method.ui.forum.model.SuggestUserData
import com.dranelia.method.ui.forum.model.TopicAttachedMediaUiData
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.model.TopicReactionPageUiState
import com.dranelia.method.ui.forum.model.TopicRepliesContentType
import com.dranelia.method.ui.forum.model.TopicRepliesPageUiState
import com.dranelia.method.ui.forum.model.TopicReplyFieldUiData
import com.dranelia.method.ui.forum.model.TopicSendReplyUiModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.roundToInt

/**
 * Fixed colours for the sheet surface and the divider in dark and light mode.
 */
private val color_191C1B = Color(0xFF191C1B)
private val color_FFFFFF = Color(0xFFFFFFFF)
private val lightLineBottomSheetColor = Color(0xFFE5E5EA)
private val darkLineBottomSheetColor = Color(0xFF545458)

@Composable
fun TopicRepliesBottomSheet(
    isDarkMode: Boolean,
    contentTypeStateProvider: () -> StateFlow<TopicRepliesContentType>,
    repliesContentStateProvider: () -> StateFlow<TopicRepliesPageUiState>,
    mentionsProvider: () -> StateFlow<ImmutableList<SuggestUserData>>,
    reactionContentStateProvider: () -> StateFlow<TopicReactionPageUiState>,
    exoPlayerPool: ExoPlayerPool,
    onPreloadDataFrom: (topicId: Int) -> Unit,
    onReloadTopicData: (topicId: Int) -> Unit,
    onLoadCommentsAtPage: (topicId: Int, page: Int) -> Unit,
    onLoadRepliesAtPage: (repliesCount: Long, page: Int) -> Unit,
    replyFieldStateProvider: () -> StateFlow<TopicReplyFieldUiData>,
    sendReplyUiStateProvider: () -> StateFlow<TopicSendReplyUiModel>,
    onReplyTextFieldUpdated: (TextFieldValue) -> Unit,
    onRetryLoadReactions: (topicId: Int) -> Unit,
    onMoreOptionsClicked: (
        repliesTotalCount: Long,
        repliesDisplayedCount: Long,
        isTopicReplies: Boolean
    ) -> Unit,
    onAddAttachmentClick: () -> Unit = { },
    onDismiss: () -> Unit = { },
    onHideRepliesClicked: (topicId: Long) -> Unit,
    onReplyReacted: (
        replyContentItem: ReplyContentItem,
        reactionEnum: TopicReactionEnum
    ) -> Unit = { _, _ -> },
    onPlayVideoBtnClicked: (videoLink: String) -> Unit = { },
    onReplyBtnClicked: (replyContentItem: ReplyContentItem) -> Unit = { },
    onShowReactionsClicked: (topicId: Long, replyId: Int) -> Unit = { _, _ -> },
    onSwitchBackRepliesContent: () -> Unit,
    onRemoveRepliedContentClicked: () -> Unit,
    onSendReplyBtnClicked: () -> Unit,
    onRemoveAttachmentFile: (mediaUiData: TopicAttachedMediaUiData) -> Unit = { },
    onMentionItemSelected: (mentionUserData: MentionUserData) -> Unit,
    onSuggestionsPopupDismissed: () -> Unit,
    onAttachmentItemClicked: (selectedImage: ImmutableList<PreviewUiItem>, position: Int) -> Unit,
) {
    val appTextFieldManager = LocalFocusManager.current
    val configuration = LocalConfiguration.current
    val orientation = configuration.orientation
    val currentDensity = LocalDensity.current
    // Collection follows the lifecycle, so these values stop updating while the screen is below
    // STARTED.
    val contentTypeState = contentTypeStateProvider().collectAsStateWithLifecycle().value
    val reactionContentState = reactionContentStateProvider().collectAsStateWithLifecycle().value
    // Drives both the sheet's expanded state and the comment title. This function only ever sets
    // it to false, from the reactions title's back handler.
    var repliesContentIndicator by remember { mutableStateOf(false) }
    // Starts true, so the input shows on the first frame. If the first content type is not
    // REPLIES, the effect below then hides it and it slides out.
    var isReplyInputVisible by remember { mutableStateOf(true) }
    // Remembered without keys, so the pixel height is computed once from the density at first
    // composition and kept even if the density changes later. For example, 150dp at a density of
    // 2.0 is 300px, and at 2.625 it is 393.75, which rounds to 394px.
    val attachmentConfig = remember {
        TopicAttachmentConfigData(
            maxAttachmentSheetHeight = with(currentDensity) {
                150.dp.toPx()
            }.roundToInt()
        )
    }
    // The reply input is only shown while the replies content is displayed.
    LaunchedEffect(contentTypeState) {
        val isRepliesContent = contentTypeState == TopicRepliesContentType.REPLIES
        // Writes only when the value differs, so the footer animation is triggered only by a real
        // change between replies and another content type.
        if (isReplyInputVisible != isRepliesContent) {
            isReplyInputVisible = isRepliesContent
        }
    }
    val allModifier: Modifier = Modifier.fillMaxSize()
        .padding(top = 4.dp)
        .statusBarsPadding()
        .displayCutoutPadding()
        .then(if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Modifier.clip(
                RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                )
            ).background(color = if (isDarkMode) color_191C1B else color_FFFFFF)
                .navigationBarsPadding()
        } else {
            Modifier.navigationBarsPadding()
                .clip(
                    RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                ))
                .background(color = if (isDarkMode) color_191C1B else color_FFFFFF)
        })
    AppBottomSheet(
        modifier = allModifier.singleClick(showRipple = false) { appTextFieldManager.clearFocus() },
        isExpanded = repliesContentIndicator,
        header = { dragHandlerModifier ->
            Column(
                modifier = dragHandlerModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A 40x4dp pill used as the drag handle, centred even though the column aligns its
                // other children to the start.
                Box(
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                        .padding(top = 4.dp)
                        .size(width = 40.dp, height = 4.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(
                            color = if (isDarkMode)
                                darkDraneliaColors.dragHandleBottomSheet
                            else
                                lightDraneliaColors.dragHandleBottomSheet
                        )
                )
                // Fixed at 42dp so both titles take the same space while they slide past each
                // other, and the header does not change height mid-transition.
                AnimatedContent(
                    targetState = contentTypeState,
                    modifier = Modifier.fillMaxWidth()
                        .height(42.dp),
                    transitionSpec = {
                        val animationDuration = 300
                        if (contentTypeState == TopicRepliesContentType.REPLIES) {
                            slideInHorizontally(animationSpec = tween(animationDuration)) { -it } togetherWith slideOutHorizontally(
                                animationSpec = tween(
                                    animationDuration
                                )
                            ) { it }
                        } else {
                            slideInHorizontally(animationSpec = tween(animationDuration)) { it } togetherWith slideOutHorizontally(
                                animationSpec = tween(
                                    animationDuration
                                )
                            ) { -it }
                        }
                    },
                    label = "transform_content",
                    content = { targetContentType ->
                        if (targetContentType == TopicRepliesContentType.REPLIES) {
                            CommentSheetTitle(
                                isDarkMode = isDarkMode,
                                isRepliesContent = repliesContentIndicator,
                            )
                        } else {
                            TopicRepliesSheetTitle(
                                reactionUiState = reactionContentState,
                                isDarkMode = isDarkMode,
                                hideContentHandler = {
                                    repliesContentIndicator = false
                                    onSwitchBackRepliesContent()
                                }
                            )
                        }
                    }
                )
                // An 8dp gap below the title, then a 1dp full-width divider coloured for the
                // current theme.
                Spacer(modifier = Modifier.height(8.dp))
                Spacer(modifier = Modifier.fillMaxWidth()
                    .height(1.dp)
                    .background(if (isDarkMode) darkLineBottomSheetColor else lightLineBottomSheetColor)
                )
            }
        },
        footer = { _ ->
            AnimatedVisibility(
                visible = isReplyInputVisible,
                enter = slideInVertically(
                    animationSpec = tween(200)
                ) { it },
                exit = slideOutVertically(
                    animationSpec = tween(200)
                ) { it },
            ) {
                // The top corners are clipped to match the sheet's 16dp rounding.
                Column(
                    modifier = Modifier
                        .clip(
                            RoundedCornerShape(
                                topStart = 16.dp,
                                topEnd = 16.dp
                            )
                        )
                        .fillMaxWidth()
                ) {
                    // Landscape gets an extra 8dp gap above the input field.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Spacer(
                            modifier = Modifier
                                .height(8.dp)
                        )
                    }
                    // The input gets the providers rather than collected values, so it collects
                    // them itself.
                    InputText(
                        modifier = Modifier.fillMaxWidth(),
                        isDarkMode = isDarkMode,
                        repliesContentStateProvider = repliesContentStateProvider,
                        mentionsProvider = mentionsProvider,
                        replyFieldStateProvider = replyFieldStateProvider,
                        sendReplyUiStateProvider = sendReplyUiStateProvider,
                        onMentionItemSelected = onMentionItemSelected,
                        onSendBtnClicked = onSendReplyBtnClicked,
                        onDismissSuggestedMentionList = onSuggestionsPopupDismissed,
                        onRemoveRepliedContentClicked = onRemoveRepliedContentClicked,
                        onInputTextValueUpdated = onReplyTextFieldUpdated,
                        onAddAttachmentsClick = onAddAttachmentClick,
                        onRemoveAttachmentFile = onRemoveAttachmentFile,
                        onPlayVideoBtnClicked = onPlayVideoBtnClicked,
                        currentDensity = currentDensity,
                    )
                }
            }
        },
        onDismiss = onDismiss,
        content = { _ ->
            AnimatedContent(
                targetState = contentTypeState,
                modifier = Modifier
                    .singleClick(showRipple = false) { }
                    .fillMaxSize()
                    .padding(bottom = 4.dp),
                transitionSpec = {
                    val animationDuration = 300
                    if (contentTypeState == TopicRepliesContentType.REPLIES) {
                        slideInHorizontally(animationSpec = tween(animationDuration)) { -it } togetherWith slideOutHorizontally(
                            animationSpec = tween(
                                animationDuration
                            )
                        ) { it }
                    } else {
                        slideInHorizontally(animationSpec = tween(animationDuration)) { it } togetherWith slideOutHorizontally(
                            animationSpec = tween(
                                animationDuration
                            )
                        ) { -it }
                    }
                },
                label = "transform_content",
                content = { targetContentType ->
                    if (targetContentType == TopicRepliesContentType.REPLIES) {
                        // Replies view: the list gets the attachment config computed above, with
                        // its fixed maximum attachment height.
                        CommentsList(
                            modifier = Modifier.fillMaxSize(),
                            isDarkMode = isDarkMode,
                            commentsContentStateProvider = repliesContentStateProvider,
                            exoPlayerPool = exoPlayerPool,
                            attachmentConfig = attachmentConfig,
                            onPreloadDataFrom = onPreloadDataFrom,
                            onReloadTopicData = onReloadTopicData,
                            onMoreOptionsClicked = onMoreOptionsClicked,
                            onLoadCommentsAtPage = onLoadCommentsAtPage,
                            onLoadRepliesAtPage = onLoadRepliesAtPage,
                            onHideRepliesClicked = onHideRepliesClicked,
                            onReactionClicked = onReplyReacted,
                            onReplyBtnClicked = onReplyBtnClicked,
                            onShowReactionsClicked = onShowReactionsClicked,
                            onAttachmentItemClicked = onAttachmentItemClicked,
                        )
                    } else {
                        // Reactions view: its back action calls onSwitchBackRepliesContent
                        // directly and does not reset the expanded flag, unlike the back handler
                        // in the title.
                        TopicReactionsList(
                            modifier = Modifier.fillMaxSize(),
                            isDarkMode = isDarkMode,
                            reactionContentStateProvider = reactionContentStateProvider,
                            onBackClicked = onSwitchBackRepliesContent,
                            onRetryLoadReactions = onRetryLoadReactions,
                        )
                    }
                }
            )
        },
    )
}
