/*
 * Chooses which topic bottom sheet to draw from the sheet state exposed by the topic view model,
 * and routes each sheet's callbacks to that view model or to the list model behind it. The replies
 * and reactions branches also mount a navigation handler and a sync observer. These pass deletions
 * and updated counts to the list while the sheet stays open. The options branch mounts neither.
 */
package com.dranelia.method.ui.forum.components

import com.dranelia.method.ui.forum.model.TopicReactionSyncData
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.ui.forum.BaseTopicsViewModel
import com.dranelia.method.ui.forum.topic.TopicViewModelV2
import com.dranelia.method.ui.forum.topic.model.TopicBottomSheetState

/**
 * Topic bottom sheet composable - displays replies, reactions or topic options based on state
 */
@Composable
internal fun TopicBottomSheetComposable(
    model: BaseTopicsViewModel,
    topicViewModel: TopicViewModelV2,
    onAppear: () -> Unit,
    onDismiss: () -> Unit,
    isDarkMode: Boolean
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the `when` below.
    val bottomSheetState by topicViewModel.bottomSheetState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // The delegated value is bound to a local val so that it can be smart cast, which lets the
    // lambdas read `state.topicId` for the current sheet.
    when (val state = bottomSheetState) {
        is TopicBottomSheetState.ShowReplies -> {
            // Keyed on Unit, so this runs each time this branch enters composition. Switching from
            // ShowReplies to Reaction leaves one branch and enters another, so `onAppear` fires
            // again.
            LaunchedEffect(Unit) {
                onAppear.invoke()
            }

            // The reset callback clears the navigation state first and then closes the sheet.
            // Handling a navigation event therefore also dismisses the replies sheet.
            TopicNavigationHandler(
                topicNavigationState = { topicViewModel.navigationState },
                onTopicDeleted = model::onTopicDeletedFromBottomSheet,
                onResetTopicNavigationState = {
                    topicViewModel.resetStateNavigation()
                    topicViewModel.closeBottomSheet()
                }
            )

            // The flow is passed through a lambda, so the observer reads `topicSyncDataState` when
            // it composes rather than capturing it here.
            TopicSyncDataObserver(
                syncStateProvider = { topicViewModel.topicSyncDataState },
                onSyncDataChanged = model::syncTopicData,
                onResetSyncState = topicViewModel::resetStateSyncTopicData
            )

            // Remembered player pool for the videos shown in replies
            val replyPool = com.dranelia.method.common.compose.dialog.rememberExoPlayerPool(
                topicViewModel::replyExoPlayerPool
            )

            // Comment pages load through `loadTopicData` with the sheet's topicId. A full reload
            // ignores its argument and always asks for page 1 with a shimmer count of 3.
            // Dismissing closes the sheet, resets the replies content, and only then notifies the
            // caller.
            TopicRepliesBottomSheet(
                isDarkMode = isDarkMode,
                contentTypeStateProvider = { topicViewModel.repliesComposedUiState.pageTypeState },
                repliesContentStateProvider = { topicViewModel.repliesComposedUiState.repliesPageState },
                mentionsProvider = { topicViewModel.mentionListState },
                reactionContentStateProvider = { topicViewModel.repliesComposedUiState.reactionsPageState },
                exoPlayerPool = replyPool,
                onPreloadDataFrom = { index -> topicViewModel.preloadDataOfRepliesFrom(index) },
                onReloadTopicData = { _ -> topicViewModel.loadTopicData(state.topicId, 1, 3) },
                onLoadCommentsAtPage = { page, shimmerCount -> topicViewModel.loadTopicData(state.topicId, page, shimmerCount) },
                onLoadRepliesAtPage = { commentId, page -> topicViewModel.onViewMoreRepliesClicked(commentId, page) },
                replyFieldStateProvider = { topicViewModel.replyUiState },
                sendReplyUiStateProvider = { topicViewModel.sendReplyComposeData.uiState },
                onReplyTextFieldUpdated = topicViewModel::onReplyTextFieldUpdated,
                onRetryLoadReactions = { _ -> topicViewModel.retryLoadLastTopicReactions() },
                onMoreOptionsClicked = { replyId, parentCommentId, isOwner ->
                    topicViewModel.openMoreActionForReplyBottomSheet(replyId, parentCommentId, isOwner)
                },
                onAddAttachmentClick = topicViewModel::onAddAttachmentBtnClicked,
                onDismiss = {
                    topicViewModel.closeBottomSheet()
                    topicViewModel.resetRepliesContentState()
                    onDismiss()
                },
                onHideRepliesClicked = topicViewModel::onHideRepliesClicked,
                onReplyReacted = topicViewModel::reactReply,
                onPlayVideoBtnClicked = { videoFile ->
                    com.dranelia.method.utils.player.PlayerActivity.playVideoFile(
                        context.getActivityOrNull(),
                        videoFile
                    )
                },
                onReplyBtnClicked = topicViewModel::onReplyClicked,
                onShowReactionsClicked = topicViewModel::switchToShowReactionsContent,
                onSwitchBackRepliesContent = topicViewModel::onSwitchBackRepliesContent,
                onRemoveRepliedContentClicked = topicViewModel::onRemoveRepliedContentClicked,
                onSendReplyBtnClicked = topicViewModel::sendNewReplyV2,
                onRemoveAttachmentFile = topicViewModel::onRemoveAttachmentFile,
                onMentionItemSelected = topicViewModel::onMentionSelected,
                onSuggestionsPopupDismissed = topicViewModel::closeSuggestionsPopup,
                onAttachmentItemClicked = { listPreview, startAt ->
                    topicViewModel.previewAttachmentListWithStartAt(
                        listPreview,
                        startAt
                    )
                }
            )
        }

        is TopicBottomSheetState.Reaction -> {
            // Runs once each time the reactions branch enters composition, the same as the replies
            // branch.
            LaunchedEffect(Unit) {
                onAppear.invoke()
            }

            // Mounted here as well, so a deletion that happens while reactions are showing still
            // reaches the list and closes the sheet.
            TopicNavigationHandler(
                topicNavigationState = { topicViewModel.navigationState },
                onTopicDeleted = model::onTopicDeletedFromBottomSheet,
                onResetTopicNavigationState = {
                    topicViewModel.resetStateNavigation()
                    topicViewModel.closeBottomSheet()
                }
            )

            // Keeps reaction and comment counts in sync while the reactions sheet is open.
            TopicSyncDataObserver(
                syncStateProvider = { topicViewModel.topicSyncDataState },
                onSyncDataChanged = model::syncTopicData,
                onResetSyncState = topicViewModel::resetStateSyncTopicData
            )

            // Reactions are read from `reactionsComposeUiData`, a separate source from the
            // reactions page shown inside the replies sheet. Retry ignores its argument and
            // reloads the last topic's reactions.
            TopicReactionsBottomSheet(
                isDarkMode = isDarkMode,
                topicReactionsContentStateProvider = {
                    topicViewModel.reactionsComposeUiData.reactionsContentState
                },
                onRetryClick = { _ ->
                    topicViewModel.retryLoadLastTopicReactions()
                },
                onDismiss = {
                    topicViewModel.closeBottomSheet()
                    onDismiss()
                },
                onEmojiClick = {
                    topicViewModel.closeBottomSheet()
                }
            )
        }

        is TopicBottomSheetState.EditDeleteTopic -> {
            // Fires the caller's appear hook for the options sheet. This branch mounts no
            // navigation handler or sync observer.
            LaunchedEffect(Unit) {
                onAppear.invoke()
            }

            // Edit hands the whole state, the context and the list model to
            // `onEditTopicOptionClick`. Delete goes straight to the list model with the sheet's
            // topicId.
            TopicOptionsBottomSheet(
                onEditClick = {
                    onEditTopicOptionClick(state, context, model)
                },
                onDeleteClick = {
                    model.deleteTopicItem(state.topicId)
                },
                onDismiss = {
                    topicViewModel.closeBottomSheet()
                    onDismiss()
                }
            )
        }

        else -> {
            // No bottom sheet content
        }
    }
}

/**
 * Hands each new reaction/comment count of the topic shown in the sheet to the list behind it,
 * then clears the sync state so the same data is not applied twice.
 */
@Composable
internal fun TopicSyncDataObserver(
    syncStateProvider: () -> StateFlow<TopicReactionSyncData>,
    onSyncDataChanged: (TopicReactionSyncData) -> Unit,
    onResetSyncState: () -> Unit,
) {
    // The provider is called on every recomposition, and the returned StateFlow is collected only
    // while the lifecycle is at least STARTED.
    val syncData by syncStateProvider().collectAsStateWithLifecycle()
    // Keyed on the value itself, so the effect restarts whenever a new value arrives. Because
    // StateFlow drops equal values, the same data arriving twice does not restart it.
    LaunchedEffect(syncData) {
        // A value whose topicId is -1 is never forwarded or reset.
        if (syncData.topicId != -1) {
            onSyncDataChanged(syncData)
            // Clearing runs after forwarding, so the list receives the data before the state is
            // cleared.
            onResetSyncState()
        }
    }
}
