package com.dranelia.method.ui.forum.components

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
private fun TopicBottomSheetComposable(
    model: BaseTopicsViewModel,
    topicViewModel: TopicViewModelV2,
    onAppear: () -> Unit,
    onDismiss: () -> Unit,
    isDarkMode: Boolean
) {
    // Collection pauses while the lifecycle is below STARTED, so the sheet keeps the last value
    // until it resumes.
    val bottomSheetState by topicViewModel.bottomSheetState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // The delegated value is copied into a local so the branches below can smart-cast it and read
    // state.params and state.topicId.
    when (val state = bottomSheetState) {
        is TopicBottomSheetState.ShowReplies -> {
            // Runs onAppear once each time this branch enters composition. Recompositions inside
            // the same branch do not run it again, but switching to another sheet state and back
            // does.
            LaunchedEffect(Unit) {
                onAppear.invoke()
            }

            // The navigation state is reset before the sheet is closed. The replies and reaction
            // branches each install their own handler, and the options branch installs none.
            TopicNavigationHandler(
                navigationState = topicViewModel::navigationState,
                onTopicDeleted = model::onTopicDeletedFromBottomSheet,
                onClose = {
                    topicViewModel.resetStateNavigation()
                    topicViewModel.closeBottomSheet()
                }
            )

            // Only active while this branch is shown. When the sync state changes, the topic data
            // is pushed to model and then the sync state is reset.
            TopicSyncDataObserver(
                syncStateProvider = topicViewModel::topicSyncDataState,
                onSyncDataChanged = model::syncTopicData,
                onResetSyncState = topicViewModel::resetStateSyncTopicData
            )

            // Remembered player pool for the videos shown in replies
            val replyPool = com.dranelia.method.common.compose.dialog.rememberExoPlayerPool(
                topicViewModel::replyExoPlayerPool
            )

            // Page states are passed as lambdas, so the sheet reads them when it calls them rather
            // than when this composable runs.
            TopicRepliesBottomSheet(
                isDarkMode = isDarkMode,
                getPageTypeState = {
                    topicViewModel.repliesComposedUiState.pageTypeState
                },
                getRepliesPageState = {
                    topicViewModel.repliesComposedUiState.repliesPageState
                },
                getMentionListState = topicViewModel::mentionListState,
                getReactionsPageState = {
                    topicViewModel.repliesComposedUiState.reactionsPageState
                },
                exoPlayerPool = replyPool,
                onPreloadReplies = topicViewModel::preloadDataOfRepliesFrom,
                onReloadData = { type -> topicViewModel.reloadTopicData() },
                onSelectedTab = { index, currentIndex ->
                    when (index) {
                        // Selecting tab 1 from another tab passes the replies item id.
                        // Re-selecting the current tab, or params that are not Replies, passes 0
                        // instead. pageType is always 0 here.
                        1 -> topicViewModel.loadLastTopicReactions(
                            topicId = if (currentIndex != index) {
                                (state.params as? TopicBottomSheetState.TopicBottomSheetData.Replies)?.item?.id
                                    ?: 0
                            } else 0,
                            pageType = 0
                        )
                        else -> {}
                    }
                },
                chatReplyList = { replyId, index ->
                    topicViewModel.onViewMoreRepliesClicked(replyId, index)
                },
                clickableRepliesList = topicViewModel::replyUiState,
                sendReplyUiState = {
                    topicViewModel.sendReplyComposeData.uiState
                },
                onReplyTextChanged = topicViewModel::onReplyTextFieldUpdated,
                onReloadReactions = { lastUpdatedTime -> topicViewModel.retryLoadLastTopicReactions() },
                onReplyAction = topicViewModel::openMoreActionForReplyBottomSheet,
                onAddMediaToReplied = topicViewModel::onAddAttachmentBtnClicked,
                onCloseBottomSheet = {
                    topicViewModel.closeBottomSheet()
                    topicViewModel.resetRepliesContentState()
                    onDismiss()
                },
                onHideRepliesBottomSH = topicViewModel::onHideRepliesClicked,
                onReactToReply = topicViewModel::reactReply,
                onPlayVideoFile = { videoFile ->
                    com.dranelia.method.utils.player.PlayerActivity.playVideoFile(
                        context.getActivityOrNull(),
                        videoFile
                    )
                },
                onReplyClick = topicViewModel::onReplyClicked,
                onShowReactionsDetail = topicViewModel::switchToShowReactionsContent,
                onSwitchBackToReplies = topicViewModel::onSwitchBackRepliesContent,
                onRemoveRepliedContent = topicViewModel::onRemoveRepliedContentClicked,
                onSendReply = topicViewModel::sendNewReplyV2,
                onRemoveAttachment = topicViewModel::onRemoveAttachmentFile,
                onMentionSelected = topicViewModel::onMentionSelected,
                onDismissSuggestions = topicViewModel::closeSuggestionsPopup,
                onPreviewAttachments = { listPreview, startAt ->
                    topicViewModel.previewAttachmentListWithStartAt(
                        listPreview,
                        startAt
                    )
                }
            )
        }

        is TopicBottomSheetState.Reaction -> {
            // Same one-shot rule as the replies branch: it reruns only when this branch re-enters
            // composition.
            LaunchedEffect(Unit) {
                onAppear.invoke()
            }

            TopicNavigationHandler(
                navigationState = topicViewModel::navigationState,
                onTopicDeleted = model::onTopicDeletedFromBottomSheet,
                onClose = {
                    topicViewModel.resetStateNavigation()
                    topicViewModel.closeBottomSheet()
                }
            )

            // Same sync wiring as the replies branch, so topic data keeps updating while reactions
            // are shown.
            TopicSyncDataObserver(
                syncStateProvider = topicViewModel::topicSyncDataState,
                onSyncDataChanged = model::syncTopicData,
                onResetSyncState = topicViewModel::resetStateSyncTopicData
            )

            // onDismiss also notifies the caller, while onCloseBottomSheet only closes the sheet
            // in topicViewModel.
            TopicReactionsBottomSheet(
                isDarkMode = isDarkMode,
                getReactionsContentState = {
                    topicViewModel.reactionsComposeUiData.reactionsContentState
                },
                onReloadReactions = {
                    topicViewModel.retryLoadLastTopicReactions()
                },
                onDismiss = {
                    topicViewModel.closeBottomSheet()
                    onDismiss()
                },
                onCloseBottomSheet = {
                    topicViewModel.closeBottomSheet()
                }
            )
        }

        is TopicBottomSheetState.EditDeleteTopic -> {
            LaunchedEffect(Unit) {
                onAppear.invoke()
            }

            // Deleting content goes through the state, context and model, while deleting the topic
            // only needs state.topicId.
            TopicOptionsBottomSheet(
                onDeleteContent = {
                    topicBottomSheetComposableLambda1_0(state, context, model)
                },
                onDeleteTopic = {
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
