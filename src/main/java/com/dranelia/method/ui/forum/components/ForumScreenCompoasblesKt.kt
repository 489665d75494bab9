/*
 * Two composables for the forum screen. CreateTopicButton draws the create-topic icon and stores
 * its on-screen position in a showcase map on every layout pass. When the overlay state asks for
 * it, the button waits half a second and then hands that map to ShowCaseView.
 * ForumDialogAndBottomSheet collects the view model's dialog state and renders one sheet or dialog
 * for each state variant, sending user actions back to ForumViewModel calls and closing through
 * onDismiss. The two functions share no state.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.data.local.OverlayShowingState
import com.dranelia.method.utils.ComposeViewOverlayGenerator
import com.mivivex.ShowcaseProperty
import com.mivivex.ShowCaseView
import kotlinx.coroutines.delay
import android.os.Bundle
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.MainActivity
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.common.compose.dialog.rememberExoPlayerPool
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.ui.forum.ForumViewModel
import com.dranelia.method.ui.forum.model.ForumDialogState
import com.dranelia.method.ui.forum.model.ReplyContentItem
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.google.gson.Gson

/**
 * Create-topic button: shows the button, records its position for the overlay tour,
 * and reveals the tour overlay after a short delay when the overlay state asks for it.
 */
@Composable
internal fun CreateTopicButton(
    modifier: Modifier = Modifier,
    overlayState: OverlayShowingState,
    onClicked: () -> Unit = {},
    onOverlayHidden: () -> Unit = {},
) {
    // Nothing shown here sets this back to false, so once the overlay is up it stays up for this
    // composition. The effect checks it so that a later SHOW does not start the delay again.
    var isOverlayShowing by remember { mutableStateOf(false) }
    // Entries are keyed by targetId, so repeated layout passes overwrite the same entry instead of
    // adding duplicates.
    val showcases = remember { mutableStateMapOf<String, ShowcaseProperty>() }

    val currentContext = LocalContext.current
    val colorScheme = DraneliaTheme.draneliaColorScheme


    // Overlay Delay Effect
    LaunchedEffect(key1 = overlayState) {
        // The effect restarts whenever overlayState changes. If the state leaves SHOW during the
        // 500 ms delay, the coroutine is cancelled and the flag is never set.
        if (overlayState == OverlayShowingState.SHOW && !isOverlayShowing) {
            delay(500)
            isOverlayShowing = true
        }
    }

    val initialPainter = painterResource(id = R.drawable.create_topic_icon)


    // The lambda is remembered per context, so the modifier keeps a stable callback across
    // recompositions. Each placement still rebuilds the overlay data from the newest coordinates.
    val onGloballyPositioned: (coordinates: LayoutCoordinates) -> Unit = remember(currentContext) {
        { coordinates ->
            val data = ComposeViewOverlayGenerator.createOverlayCreateTopicBtnData(currentContext, coordinates)
            showcases[data.targetId] = data
        }
    }

    // The position callback and the click handler come before padding in the chain, so both the
    // reported bounds and the touch area include the 8 dp padding around the icon.
    Image(
        modifier = modifier
            .onGloballyPositioned(onGloballyPositioned)
            .singleClick(
                indication = ripple(color = colorScheme.clickEffect),
                onClick = { onClicked() }
            )
            .padding(8.dp),
        contentScale = ContentScale.Fit,
        painter = initialPainter,
        contentDescription = stringResource(id = R.string.create_topic),
        colorFilter = ColorFilter.tint(color = colorResource(id = R.color.colorSecondary)),
    )


    if (isOverlayShowing) {
        // The showcase map is read only after the delay. By then layout has normally placed the
        // button at least once and filled in its entry.
        ShowCaseView(
            targets = showcases,

            key = "CREATE_TOPIC_BUTTON_ID"
        ) {
            onOverlayHidden()
        }
    }
}

// Picks the dialog or bottom sheet to show for the current forum dialog state and
// wires its callbacks to the view model.
@Composable
fun ForumDialogAndBottomSheet(
    viewModel: ForumViewModel,
    onDismiss: () -> Unit,
    isDarkMode: Boolean = isSystemInDarkTheme()
) {
    // Collection pauses while the lifecycle is below STARTED. Each new value recomposes this
    // function and picks a branch below.
    val state by viewModel.dialogState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The state is bound to a local val because a delegated property cannot be smart-cast, and
    // each branch needs the concrete subtype's fields.
    when (val dialogState = state) {
        is ForumDialogState.Replies -> {
            // The pool is taken from the view model rather than built here.
            val replyExoPlayer = rememberExoPlayerPool {
                viewModel.replyExoPlayerPool
            }
            // lastReactionsOfReply is remembered under dialogState, so it resets to null whenever
            // a new Replies state arrives. Retry then does nothing until reactions are requested
            // again.
            val pager = dialogState.contentPagerUiState
            // The reply whose reactions were asked for last, so a failed load can be retried.
            var lastReactionsOfReply by remember(dialogState) { mutableStateOf<Pair<Long, Int>?>(null) }

            // Page states are passed as lambdas, so the sheet reads them when it needs them rather
            // than at this call site. A reload asks for page 1 with forced = true, while paging
            // passes the caller's page and shimmer count without forcing.
            TopicRepliesBottomSheet(
                isDarkMode = isDarkMode,
                contentTypeStateProvider = { pager.pageTypeState },
                repliesContentStateProvider = { pager.repliesPageState },
                mentionsProvider = { viewModel.mentionListState },
                reactionContentStateProvider = { pager.reactionsPageState },
                exoPlayerPool = replyExoPlayer,
                onPreloadDataFrom = { position -> viewModel.preloadDataOfRepliesFrom(position) },
                onReloadTopicData = { _ ->
                    viewModel.loadTopicComments(dialogState.topicId, dialogState.forumId, 1, 3, forced = true)
                },
                onLoadCommentsAtPage = { page, shimmerCount ->
                    viewModel.loadTopicComments(dialogState.topicId, dialogState.forumId, page, shimmerCount)
                },
                onLoadRepliesAtPage = { commentId, page -> viewModel.fetchRepliesOfComment(commentId, page) },
                replyFieldStateProvider = { viewModel.replyUiState },
                sendReplyUiStateProvider = { dialogState.sendNewReplyUiData.uiState },
                onReplyTextFieldUpdated = { newValue: TextFieldValue -> viewModel.onReplyTextFieldUpdated(newValue) },
                onRetryLoadReactions = { _ ->
                    lastReactionsOfReply?.let { (replyId, count) -> viewModel.switchPageReactionsOfReply(replyId, count) }
                },
                // Only the author of a comment gets the delete sheet. Anyone else gets the report
                // sheet.
                onMoreOptionsClicked = { replyId, parentCommentId, isOwnComment ->
                    if (isOwnComment) {
                        viewModel.showDeleteReplyBottomSheet(replyId, parentCommentId)
                    } else {
                        // The report path passes no ids, unlike the delete path.
                        viewModel.showReportReplyBottomSheet()
                    }
                },
                onAddAttachmentClick = { viewModel.showAddAttachmentDialog() },
                onDismiss = onDismiss,
                onHideRepliesClicked = { commentId -> viewModel.hideRepliesOfComment(commentId) },
                onReplyReacted = { replyContentItem: ReplyContentItem, reaction: TopicReactionEnum ->
                    viewModel.reactReply(replyContentItem, reaction)
                },
                // getActivityOrNull may give null, which is passed on to playVideoFile as is.
                onPlayVideoBtnClicked = { url ->
                    com.dranelia.method.utils.player.PlayerActivity.playVideoFile(
                        context.getActivityOrNull(), url
                    )
                },
                onReplyBtnClicked = { replyContentItem -> viewModel.onReplyClicked(replyContentItem) },
                onShowReactionsClicked = { replyId, numberOfReactions ->
                    lastReactionsOfReply = replyId to numberOfReactions
                    viewModel.switchPageReactionsOfReply(replyId, numberOfReactions)
                },
                onSwitchBackRepliesContent = { viewModel.switchPageTopicReplies() },
                onRemoveRepliedContentClicked = { viewModel.clearNewReplyContent() },
                onSendReplyBtnClicked = { viewModel.sendNewReply(dialogState.topicId) },
                onRemoveAttachmentFile = { viewModel.removeAttachmentFromNewReply(it) },
                onMentionItemSelected = { viewModel.onMentionSelected(it) },
                onSuggestionsPopupDismissed = { viewModel.hideSuggestedMentions() },
                onAttachmentItemClicked = { items, index -> viewModel.viewAttachmentItemsOfSendReply(items, index) },
            )
        }

        is ForumDialogState.Reactions -> {
            // Retry ignores its argument and reloads reactions for the topicId held by this state.
            // An emoji click only closes the sheet.
            TopicReactionsBottomSheet(
                isDarkMode = isDarkMode,
                topicReactionsContentStateProvider = { dialogState.uiState },
                onRetryClick = { _ -> viewModel.fetchTopicReactions(dialogState.topicId, 3) },
                onDismiss = onDismiss,
                onEmojiClick = onDismiss
            )
        }

        is ForumDialogState.EditTopicDialog -> {
            // The edit path sends the topic to CreateTopicFragment as a JSON string plus a forum
            // id. The sheet is dismissed whether the JSON is produced or not.
            TopicOptionsBottomSheet(
                onEditClick = {
                    // Opens the topic editor with the topic passed as JSON.
                    val json = Gson().toJsonOrNull(dialogState.topicData)
                    if (json == null) {
                        // Failing to serialize the topic shows a toast and does not navigate.
                        viewModel.showBottomToast(R.string.something_went_wrong_try_again)
                    } else {
                        val bundle = Bundle()
                        // If topicData is null, the forum id falls back to -1.
                        bundle.putInt(
                            "BUNDLE_SELECTED_FORUM_ID",
                            dialogState.topicData?.forumId ?: -1
                        )
                        // The JSON goes under the "topic" key next to the forum id, and both
                        // travel in one bundle.
                        bundle.putString(
                            "topic",
                            json
                        )
                        (context.getActivityOrNull() as? MainActivity)
                            ?.safeNavigateToId(R.id.CreateTopicFragment, bundle)
                    }
                    onDismiss()
                },
                onDeleteClick = { viewModel.openConfirmDeleteTopicDialog(dialogState.topicId) },
                onDismiss = onDismiss
            )
        }

        is ForumDialogState.ConfirmDeleteTopic -> {
            // Cancelling only dismisses, and no view model call is made.
            ConfirmDeleteTopicDialog(
                onConfirm = {
                    // The delete is requested before the dialog is dismissed.
                    viewModel.deleteTopic(dialogState.topicId)
                    onDismiss()
                },
                onDismiss = onDismiss
            )
        }

        is ForumDialogState.Search -> {
            // The dialog is shown once for each search error, not on every recomposition.
            val title = stringResource(R.string.search)
            // The effect is keyed on the state, so a new Search state shows the dialog again,
            // while a recomposition with the same state does not. The title is resolved outside
            // the effect because stringResource is composable and cannot be called inside the
            // coroutine.
            LaunchedEffect(dialogState) {
                showDialogSearch(
                    context = context,
                    title = title,
                    message = dialogState.message,
                    onDismiss = onDismiss
                )
            }
        }

        // StandBy renders nothing, so no dialog or sheet is visible in that state.
        ForumDialogState.StandBy -> Unit
    }
}
