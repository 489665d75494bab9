package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.AppToast
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ToastUiData
import com.dranelia.method.common.compose.dialog.PreviewUiItem
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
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
import com.dranelia.method.ui.forum.model.TopicRepliesPageUiState
import com.dranelia.method.ui.forum.model.TopicReplyFieldUiData
import com.dranelia.method.ui.forum.model.TopicSendReplyUiModel
import com.dranelia.method.ui.forum.profile.TopicProfileFragment
import com.dranelia.method.ui.forum.topic.components.listOfCommentsAndReplies
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/*
 * The parts of the replies sheet (TopicRepliesBottomSheet): the two titles, the list of comments
 * and replies, and the reply field with its mention suggestions.
 */

/** Title of the replies page of the sheet. */
@Composable
fun CommentSheetTitle(
    isDarkMode: Boolean,
    isRepliesContent: Boolean,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = stringResource(R.string.comments),
            style = TextStyle(
                color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                textAlign = TextAlign.Center,
            )
        )
    }
}

/** Title of the reactions page of the sheet, with the way back to the replies. */
@Composable
fun TopicRepliesSheetTitle(
    reactionUiState: TopicReactionPageUiState,
    isDarkMode: Boolean,
    hideContentHandler: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
    ) {
        Icon(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(18.dp)
                .singleClick { hideContentHandler() },
            painter = painterResource(R.drawable.ic_back_arrow),
            contentDescription = "icon_back",
            tint = colorResource(R.color.primary_color)
        )
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = (reactionUiState as? TopicReactionPageUiState.Success)?.title.orEmpty(),
            style = TextStyle(
                color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                textAlign = TextAlign.Center,
            )
        )
    }
}

/**
 * The topic's comments with their replies. Paging and retries go through the callbacks; the list
 * scrolls to a new reply and shows the sheet's short messages at its bottom.
 */
@Composable
fun CommentsList(
    modifier: Modifier = Modifier,
    isDarkMode: Boolean,
    commentsContentStateProvider: () -> StateFlow<TopicRepliesPageUiState>,
    exoPlayerPool: ExoPlayerPool,
    attachmentConfig: TopicAttachmentConfigData,
    onPreloadDataFrom: (index: Int) -> Unit,
    onReloadTopicData: (topicId: Int) -> Unit,
    onMoreOptionsClicked: (replyId: Long, parentCommentId: Long, isOwner: Boolean) -> Unit,
    onLoadCommentsAtPage: (page: Int, shimmerCount: Int) -> Unit,
    onLoadRepliesAtPage: (commentId: Long, page: Int) -> Unit,
    onHideRepliesClicked: (commentId: Long) -> Unit,
    onReactionClicked: (ReplyContentItem, TopicReactionEnum) -> Unit,
    onReplyBtnClicked: (ReplyContentItem) -> Unit,
    onShowReactionsClicked: (replyId: Long, numberOfReactions: Int) -> Unit,
    onAttachmentItemClicked: (ImmutableList<PreviewUiItem>, Int) -> Unit,
) {
    val pageState by commentsContentStateProvider().collectAsStateWithLifecycle()
    val context = LocalContext.current
    val lazyListState = rememberLazyListState()
    val listBounds = remember { mutableStateOf(Rect.Zero) }

    LaunchedEffect(pageState.scrollToIndex) {
        if (pageState.scrollToIndex >= 0) lazyListState.animateScrollToItem(pageState.scrollToIndex)
    }
    // Attachments of the next rows are fetched ahead once the list stops at a new position.
    LaunchedEffect(lazyListState) {
        snapshotFlow { lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
            .distinctUntilChanged()
            .collect { onPreloadDataFrom(it) }
    }

    Box(modifier = modifier) {
        if (pageState.uiItems.isEmpty() && pageState.errorMessage.isNotBlank()) {
            LoadFailureAndReload(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                errorMessage = pageState.errorMessage,
                onReload = if (pageState.showRetry) {
                    { onReloadTopicData(pageState.topicId) }
                } else null
            )
        } else if (pageState.uiItems.isEmpty()) {
            NoCommentsYet(modifier = Modifier.fillMaxWidth())
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .onGloballyPositioned { listBounds.value = it.boundsInWindow() },
                state = lazyListState,
                contentPadding = PaddingValues(bottom = 16.dp),
            ) {
                listOfCommentsAndReplies(
                    uiData = pageState,
                    exoPlayerPool = exoPlayerPool,
                    isDarkMode = isDarkMode,
                    listViewCoordinateProvider = { listBounds.value },
                    topicAttachmentConfigData = attachmentConfig,
                    onAvatarClicked = { authorId -> TopicProfileFragment.open(context, authorId) },
                    onMoreOptionsClicked = { replyId, parentCommentId, isOwner ->
                        onMoreOptionsClicked(replyId, parentCommentId ?: -1L, isOwner)
                    },
                    onLoadRepliesAtPage = onLoadRepliesAtPage,
                    onLoadCommentsAtPage = onLoadCommentsAtPage,
                    onHideReplies = onHideRepliesClicked,
                    onReacted = onReactionClicked,
                    onReplyBtnClicked = onReplyBtnClicked,
                    onShowReactionsClicked = onShowReactionsClicked,
                    onAttachmentItemClicked = onAttachmentItemClicked,
                )
            }
        }
        AppToast(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            toastStateProvider = { pageState.autoDismissMessageState },
            onCloseToast = { pageState.updateToastState(ToastUiData()) }
        )
    }
}

/** The reply field of the sheet, with the mention suggestions above it. */
@Composable
fun InputText(
    modifier: Modifier = Modifier,
    isDarkMode: Boolean,
    repliesContentStateProvider: () -> StateFlow<TopicRepliesPageUiState>,
    mentionsProvider: () -> StateFlow<ImmutableList<SuggestUserData>>,
    replyFieldStateProvider: () -> StateFlow<TopicReplyFieldUiData>,
    sendReplyUiStateProvider: () -> StateFlow<TopicSendReplyUiModel>,
    onMentionItemSelected: (MentionUserData) -> Unit,
    onSendBtnClicked: () -> Unit,
    onDismissSuggestedMentionList: () -> Unit,
    onRemoveRepliedContentClicked: () -> Unit,
    onInputTextValueUpdated: (TextFieldValue) -> Unit,
    onAddAttachmentsClick: () -> Unit,
    onRemoveAttachmentFile: (TopicAttachedMediaUiData) -> Unit,
    onPlayVideoBtnClicked: (String) -> Unit,
    currentDensity: Density,
) {
    val mentions by mentionsProvider().collectAsStateWithLifecycle()
    Column(modifier = modifier) {
        SuggestMentionListView(
            modifier = Modifier.fillMaxWidth(),
            suggestedMentionUsers = mentions,
            isDarkMode = isDarkMode,
            onMentionItemSelected = { mention -> mention?.let(onMentionItemSelected) },
            onDismiss = onDismissSuggestedMentionList,
        )
        SendReplyComposable(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
            textValueProvider = replyFieldStateProvider,
            uiStateProvider = sendReplyUiStateProvider,
            onTextValueUpdated = onInputTextValueUpdated,
            isDarkMode = isDarkMode,
            onAddAttachmentBtnClicked = onAddAttachmentsClick,
            onRemoveAttachmentFile = onRemoveAttachmentFile,
            onPlayVideoBtnClicked = onPlayVideoBtnClicked,
            onRemoveRepliedContentClicked = onRemoveRepliedContentClicked,
            onSendReplyBtnClicked = onSendBtnClicked,
        )
    }
}
