/*
 * Composables for the replies sheet that draw the state they are given and pass most user actions
 * back to the caller through callbacks; an avatar tap is the exception and opens the profile
 * directly. TopicRepliesContent draws the list from a TopicRepliesPageUiState through
 * listOfCommentsAndReplies. During layout it writes the list's window bounds into
 * repliesBubbleRootOffset, and the list items read that value back through a provider lambda. Taps
 * on the list clear the shared FocusManager. InputText collects only the mention suggestions
 * itself and passes the other flows down as providers, so SendReplyComposable reads the field
 * state and the send state.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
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
    // The text is always the comments string, whatever the flags are; isDarkMode only chooses
    // between the dark and light palettes' primary text colour, and the Box centres the text in
    // whatever space the sheet header gives it.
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
        // The back arrow sits at the start edge. A tap goes through singleClick, not a plain
        // clickable, and then runs hideContentHandler.
        Icon(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(18.dp)
                .singleClick { hideContentHandler() },
            painter = painterResource(R.drawable.ic_back_arrow),
            contentDescription = "icon_back",
            tint = colorResource(R.color.primary_color)
        )
        // Only a Success state carries a title. For any other state the safe cast gives null,
        // orEmpty turns that into an empty string, and the header shows just the arrow.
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
 * The list part of the replies page: the comments with their replies, the empty state, and the
 * sheet's short messages at its bottom. Paging, refresh and scrolling are driven by the caller,
 * which owns the list state.
 */
@Composable
internal fun TopicRepliesContent(
    modifier: Modifier = Modifier,
    uiState: TopicRepliesPageUiState,
    focusManager: FocusManager,
    lazyListState: LazyListState,
    context: Context,
    data: TopicAttachmentConfigData,
    pool: ExoPlayerPool,
    isDarkMode: Boolean,
    onMoreOptionsClicked: (replyId: Long, parentCommentId: Long, isOwner: Boolean) -> Unit,
    onHideReplies: (commentId: Long) -> Unit,
    onLoadRepliesAtPage: (commentId: Long, page: Int) -> Unit,
    onReacted: (ReplyContentItem, TopicReactionEnum) -> Unit,
    onReplyBtnClicked: (ReplyContentItem) -> Unit,
    onLoadCommentsAtPage: (page: Int, shimmerCount: Int) -> Unit,
    onShowReactionsClicked: (replyId: Long, numberOfReactions: Int) -> Unit,
    onAttachmentItemClicked: (ImmutableList<PreviewUiItem>, Int) -> Unit,
    repliesBubbleRootOffset: MutableState<Rect>,
) {
    // A Box draws its children in order: the empty-state text is drawn first and lies under the
    // list, and the toast is drawn last, on top of both.
    Box(modifier = modifier.fillMaxSize()) {
        // With no items the placeholder is shown, but the LazyColumn is still composed. It keeps
        // the bottom spacer, the tap that clears focus and the bounds callback in place.
        if (uiState.uiItems.isEmpty()) {
            NoCommentsYet(
                modifier = Modifier
                    .fillMaxWidth()
                    .singleClick(showRipple = false) { focusManager.clearFocus() }
                    .padding(horizontal = 16.dp, vertical = 24.dp),
            )
        }
        // Tapping the list clears focus, so the keyboard of the reply field goes away.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .singleClick(showRipple = false) { focusManager.clearFocus() }
                .onGloballyPositioned { repliesBubbleRootOffset.value = it.boundsInWindow() },
            state = lazyListState,
            contentPadding = PaddingValues(bottom = 32.dp),
        ) {
            // Adds the comment and reply items to this list. listViewCoordinateProvider is a
            // lambda, so an item reads the bounds written by onGloballyPositioned when it needs
            // them, not the value captured in this composition. A null parentCommentId is sent to
            // the caller as -1L; for example, an item with id 7 and no parent reaches
            // onMoreOptionsClicked as (7, -1, isOwner). Avatar taps open the author's profile with
            // the given context instead of going through a callback.
            listOfCommentsAndReplies(
                uiData = uiState,
                exoPlayerPool = pool,
                isDarkMode = isDarkMode,
                listViewCoordinateProvider = { repliesBubbleRootOffset.value },
                topicAttachmentConfigData = data,
                onAvatarClicked = { authorId -> TopicProfileFragment.open(context, authorId) },
                onMoreOptionsClicked = { replyId, parentCommentId, isOwner ->
                    onMoreOptionsClicked(replyId, parentCommentId ?: -1L, isOwner)
                },
                onLoadRepliesAtPage = onLoadRepliesAtPage,
                onLoadCommentsAtPage = onLoadCommentsAtPage,
                onHideReplies = onHideReplies,
                onReacted = onReacted,
                onReplyBtnClicked = onReplyBtnClicked,
                onShowReactionsClicked = onShowReactionsClicked,
                onAttachmentItemClicked = onAttachmentItemClicked,
            )
            // Room below the last reply, so the reply field does not cover it.
            item(key = Long.MAX_VALUE) { Spacer(modifier = Modifier.height(108.dp)) }
        }
        // AppToast reads the message state from uiState through a lambda each time it needs it.
        // Closing the toast writes an empty ToastUiData back into uiState, which clears the
        // message.
        AppToast(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            toastStateProvider = { uiState.autoDismissMessageState },
            onCloseToast = { uiState.updateToastState(ToastUiData()) }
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
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
    // suggestions are not updated off screen. Each new suggestion list recomposes this Column.
    val mentions by mentionsProvider().collectAsStateWithLifecycle()
    // Because of the Column order, the suggestion list sits directly above the reply field.
    Column(modifier = modifier) {
        // A selection is forwarded only for a non-null mention, so onMentionItemSelected never
        // receives null. Dismissal is handed straight to the caller.
        SuggestMentionListView(
            modifier = Modifier.fillMaxWidth(),
            suggestedMentionUsers = mentions,
            isDarkMode = isDarkMode,
            onMentionItemSelected = { mention -> mention?.let(onMentionItemSelected) },
            onDismiss = onDismissSuggestedMentionList,
        )
        // The field state and send state are passed as providers and are not read here, so
        // SendReplyComposable collects them itself. This level recomposes only for new mentions or
        // new parameters.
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
