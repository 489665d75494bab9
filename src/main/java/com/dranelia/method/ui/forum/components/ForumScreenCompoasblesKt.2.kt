package com.dranelia.method.ui.forum.components

import android.os.Bundle
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.common.compose.dialog.rememberExoPlayerPool
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.ui.forum.ForumViewModel
import com.dranelia.method.ui.forum.model.ForumDialogState
import com.dranelia.method.ui.forum.model.PageType
import com.dranelia.method.ui.forum.model.ReplyContentItem
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.google.gson.Gson

// Picks the dialog or bottom sheet to show for the current forum dialog state and
// wires its callbacks to the view model.
@Composable
fun ForumDialogAndBottomSheet(
    viewModel: ForumViewModel,
    onDismiss: () -> Unit,
    isDarkMode: Boolean = isSystemInDarkTheme()
) {
    val state by viewModel.dialogState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    when (val dialogState = state) {
        is ForumDialogState.Replies -> {
            // The player pool comes from the view model rather than being built in this
            // composable.
            val replyExoPlayer = rememberExoPlayerPool {
                viewModel.replyExoPlayerPool
            }
            // Each getter is remembered per dialogState, so a new Replies state yields new
            // lambdas. The sheet reads the pager state only when it calls the getter, not when
            // this block runs.
            val pageTypeState = remember(dialogState) {
                { dialogState.contentPagerUiState.pageTypeState }
            }
            val repliesPageState = remember(dialogState) {
                { dialogState.contentPagerUiState.repliesPageState }
            }
            // Keyed only on viewModel because the mention list is read from the view model, not
            // from dialogState, each time the getter runs.
            val mentionListState = remember(viewModel) {
                { viewModel.mentionListState }
            }
            val reactionPageState = remember(dialogState) {
                { dialogState.contentPagerUiState.reactionsPageState }
            }
            val preloadDataFrom = remember(viewModel) {
                { position: Int -> viewModel.preloadDataOfRepliesFrom(position) }
            }
            // Keyed on dialogState as well as viewModel because the lambda captures the topic id.
            // A null id is sent as -1L.
            val onPageSelected = remember(viewModel, dialogState) {
                { oldPage: Int ->
                    viewModel.onDialogTabSelected(oldPage, dialogState.topicResponse.id ?: -1L)

                }
            }
            // Tab moves: from 0 to 1 loads the topic's reactions, and any move to 0 goes back to
            // the replies list. Every other move is treated as switching reactions of a reply.
            val onReplyPageSwitch = remember(viewModel, dialogState) {
                { oldPage: Int, newPage: Int ->
                    when{
                        oldPage == 0 && newPage == 1 ->{
                            viewModel.switchPageReactionsOfTopic(dialogState.topicResponse.id?: -1L)
                        }
                        newPage == 0 -> {
                            viewModel.switchPageTopicReplies()
                        }
                        else -> {
                            // The page type is read when the switch happens. If it is not
                            // ReactionForReply, the reply id falls back to -1L.
                            val replyId = (dialogState.contentPagerUiState.pageTypeState.value
                                    as? PageType.Reactions.ReactionForReply)?.reactionForReplyId
                            viewModel.switchPageReactionsOfReply(replyId ?: -1L , oldPage)
                        }
                    }
                }
            }
            val fetchRepliesOfComment = remember(viewModel) {
                { commentId: Long, page: Int ->
                    viewModel.fetchRepliesOfComment(commentId, page)
                }
            }
            val replySendState = remember(viewModel) {
                { viewModel.replyUiState }
            }
            val sendNewReply = remember(dialogState) {
                { dialogState.sendNewReplyUiData.uiState }
            }

            val onNewReplyChange = remember(viewModel) {
                { newValue: TextFieldValue ->
                    viewModel.onReplyTextFieldUpdated(newValue)
                }
            }
            // Captures the topic id from dialogState, so it is re-created when the state changes.
            // The id is passed as it is, even when null.
            val onDeleteReply = remember(viewModel, dialogState) {
                { replyId: Int ->
                    viewModel.onReplyDeleteClicked(dialogState.topicResponse.id, replyId)
                }
            }
            // Only the author of a comment gets the delete sheet. Anyone else gets the report
            // sheet, and the ids are not passed on.
            val showDeleteReplyBottomSheet = remember(viewModel) {
                { comment: Long, replyId: Long, isOwnComment: Boolean ->
                    if (isOwnComment) {
                        viewModel.showDeleteReplyBottomSheet(comment, replyId)
                    } else {
                        viewModel.showReportReplyBottomSheet()
                    }
                }
            }
            val onAddAttachmentToNewReply = remember(viewModel) {
                { viewModel.showAddAttachmentDialog() }
            }
            val hideRepliesForComment = remember(viewModel) {
                { commentId: Long ->
                    viewModel.hideRepliesOfComment(commentId)
                }
            }
            val reactReply = remember(viewModel) {
                { replyContentItem: ReplyContentItem, reaction: TopicReactionEnum ->
                    viewModel.reactReply(replyContentItem, reaction)
                }
            }
            // Keyed on context because the lambda captures it. getActivityOrNull may give null,
            // which is passed on to playVideoFile as is.
            val playVideoFile = remember(context) {
                { url: String ->
                    com.dranelia.method.utils.player.PlayerActivity.playVideoFile(
                        context.getActivityOrNull(), url
                    )
                }
            }
            val replyClicked = remember(viewModel) {
                { replyContentItem: ReplyContentItem ->
                    viewModel.onReplyClicked(replyContentItem)
                }
            }
            val switchPageTypeReactionForReply =
                remember(viewModel) {
                    { replyId: Long, previousPage: Int ->
                        viewModel.switchPageReactionsOfReply(replyId, previousPage)

                    }
                }
            val switchPageTopicReplies = remember(viewModel) {
                { viewModel.switchPageTopicReplies() }
            }

            TopicRepliesBottomSheet(
                isDarkTheme = isDarkMode,
                pageTypeState = pageTypeState,
                repliesPageState = repliesPageState,
                mentionListState = mentionListState,
                reactionPageState = reactionPageState,
                replyExoPlayer = replyExoPlayer,
                preloadDataFrom = preloadDataFrom,
                onPageSelected = onPageSelected,
                onReplyPageSwitch = onReplyPageSwitch,
                fetchRepliesOfComment = fetchRepliesOfComment,
                replySendState = replySendState,
                sendNewReply = sendNewReply,
                onNewReplyChange = onNewReplyChange,
                onDeleteReply = onDeleteReply,
                showDeleteReplyBottomSheet = showDeleteReplyBottomSheet,
                onAddAttachmentToNewReply = onAddAttachmentToNewReply,
                onDismissRequest = onDismiss,
                hideRepliesForComment = hideRepliesForComment,
                reactReply = reactReply,
                playVideoFile = playVideoFile,
                replyClicked = replyClicked,
                switchPageTypeReactionForReply = switchPageTypeReactionForReply,
                switchPageTopicReplies = switchPageTopicReplies,
                clearNewReply = remember(viewModel) { viewModel::clearNewReplyContent },
                onSendNewReply =
                    remember(viewModel, dialogState) {
                        { viewModel.sendNewReply(dialogState) }
                    },
                removeAttachmentFromNewReply = remember(viewModel) {
                    viewModel::removeAttachmentFromNewReply
                },
                onMentionSelected = remember(viewModel) { viewModel::onMentionSelected },
                hideSuggestedMentions = remember(viewModel) {
                    viewModel::hideSuggestedMentions
                },
                viewAttachmentItemsOfSendReply = remember(viewModel) {
                    viewModel::viewAttachmentItemsOfSendReply
                }
            )

        }

        is ForumDialogState.Reactions -> {

            val pageTypeState = remember(dialogState) {
                { dialogState.uiState }
            }

            val onPageSelected = remember(viewModel, dialogState) {
                { oldPage: Int ->
                    viewModel.onDialogTabSelected(oldPage, dialogState.topicId)
                }
            }

            TopicReactionsBottomSheet(
                isDarkTheme = isDarkMode,
                reactionUiState = pageTypeState,
                onPageSelected = onPageSelected,
                dismiss = onDismiss,
                onReactionDismiss = onDismiss
            )
        }

        is ForumDialogState.EditTopicDialog -> {
            TopicOptionsBottomSheet(
                onNewUiReactionClick = {
                    // Opens the topic editor with the topic passed as JSON.
                    val json = Gson().toJsonOrNull(dialogState.topicData)
                    if (json == null) {
                        viewModel.showBottomToast(R.string.something_went_wrong_try_again)
                    } else {
                        val bundle = Bundle()
                        // The forum id becomes -1 when topicData or its forumId is null.
                        bundle.putInt(
                            "BUNDLE_SELECTED_FORUM_ID",
                            dialogState.topicData?.forumId ?: -1
                        )
                        // Navigation is skipped without notice when the context's activity is not
                        // a MainActivity.
                        bundle.putString(
                            "topic",
                            json
                        )

                        (context.getActivityOrNull() as? MainActivity)
                            ?.safeNavigateToId(R.id.CreateTopicFragment, bundle)

                    }

                    onDismiss()
                }, onDismiss = remember(viewModel, dialogState, onDismiss) {
                    {
                        // The view model is told to hide the options sheet before the caller's
                        // dismiss runs.
                        viewModel.hideTopicMoreOptionsBottomSheet(dialogState)
                        onDismiss()
                    }
                }, onDismissRequest = onDismiss
            )
        }

        is ForumDialogState.ConfirmDeleteTopic -> {
            ConfirmDeleteTopicDialog(
                onPositiveButtonClick = remember(viewModel, dialogState, onDismiss) {
                    {
                        // The delete is requested before the dialog is dismissed, using the state
                        // captured when this lambda was remembered.
                        viewModel.deleteTopicConfirmed(dialogState)
                        onDismiss()
                    }
                }, onDismiss = onDismiss
            )
        }

        is ForumDialogState.Search -> {
            // This is called as a plain function inside the composable, and the title is resolved
            // from resources here.
            showDialogSearch(
                context = context,
                title = stringResource(R.string.search),
                message = dialogState.message,
                onDismiss = onDismiss
            )
        }

        // StandBy shows nothing.
        ForumDialogState.StandBy -> Unit
    }
}
