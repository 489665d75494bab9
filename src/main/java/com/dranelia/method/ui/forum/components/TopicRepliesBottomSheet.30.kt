package com.dranelia.method.ui.forum.components

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.model.TopicResponse
import com.dranelia.method.ui.forum.BaseTopicsViewModel
import com.dranelia.method.ui.forum.model.TopicTagData
import com.dranelia.method.ui.forum.topic.TopicViewModelV2
import com.dranelia.method.ui.forum.topic.model.TopicBottomSheetState
import com.dranelia.method.ui.forum.topic.model.TopicForegroundBottomSheetState
import com.google.gson.Gson
import unnamed.contactSupport

private fun topicBottomSheetComposableLambda1_0(
    state: TopicBottomSheetState,
    context: Context,
    model: BaseTopicsViewModel
) {
    // Precondition: the state must be EditDeleteTopic, or this cast throws ClassCastException.
    val editOptionState = state as TopicBottomSheetState.EditDeleteTopic
    onEditOptionClick(context, model.getTopicData(editOptionState.topicId))
}

private fun topicBottomSheetComposableLambda29_0(
    v: TopicViewModelV2,
    state: TopicBottomSheetState,
    i: Int,
    i1: Int
) {
    // Precondition: the state must be ShowReplies, or this cast throws ClassCastException.
    val repliesState = state as TopicBottomSheetState.ShowReplies
    v.loadTopicData(repliesState.topicId, i, i1)
}

@Composable
private fun TopicBottomSheetLevel2Composable(
    v: TopicViewModelV2,
    onAppear: () -> Unit,
    onDismiss: () -> Unit
) {
    val bottomSheetLevel2State by v.bottomSheetLevel2.collectAsStateWithLifecycle()
    when (val state = bottomSheetLevel2State) {
        is TopicForegroundBottomSheetState.DeleteReply -> {
            // Keyed on Unit, onAppear runs once each time this branch enters composition, not
            // again when only the replyId changes.
            LaunchedEffect(Unit) {
                onAppear()
            }
            SingleOptionBottomSheet(
                stringResource(R.string.delete),
                {
                    v.deleteReply(state.replyId)
                },
                {
                    // The level-2 state is closed before the caller is told of the dismissal.
                    v.closeBottomSheetLv2()
                    onDismiss()
                },
            )
        }
        is TopicForegroundBottomSheetState.ReportReply -> {
            LaunchedEffect(Unit) {
                onAppear()
            }
            SingleOptionBottomSheet(
                stringResource(R.string.report_content),
                { contactSupport() },
                {
                    v.closeBottomSheetLv2()
                    onDismiss()
                },
            )
        }
        else -> Unit
    }
}

fun onTagClicked(context: Context?, tag: TopicTagData) {
    // With no context there is nothing to navigate or toast from, so this does nothing.
    if (context == null)
        return

    val bundle = Bundle()

    bundle.putInt("term_id", tag.tagId)
    bundle.putString("term_name", tag.name)
    // A null subscribed flag is passed as 0.
    bundle.putInt("term_subscribed", tag.subscribed ?: 0)

    val mainActivity = context.getActivityOrNull() as? MainActivity

    if (mainActivity != null) {
        mainActivity.safeNavigateToId(R.id.forumTopicsByTagFragment, bundle)
    }
    else {
        Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
    }
}

private fun onEditOptionClick(context: Context, topicData: TopicResponse?) {
    // With a null topic, Gson writes the string "null".
    val topic = Gson().toJson(topicData)
    val bundle = Bundle()

    // -1 stands in for the forum id when there is no topic data.
    bundle.putInt("BUNDLE_SELECTED_FORUM_ID", topicData?.forumId ?: -1)
    bundle.putString("topic", topic)

    val mainActivity = context.getActivityOrNull() as? MainActivity

    // Outside MainActivity nothing happens, with no toast as there is in onTagClicked.
    if (mainActivity != null) {
        mainActivity.safeNavigateToId(R.id.CreateTopicFragment, bundleToUse = bundle)
    }
}

private fun topicRepliesContentLambda5(state: MutableState<Rect>, it: Rect) {
    state.value = it
}

private fun topicRepliesContentLambda7(state: State<Int>): Int {
    return state.value
}

internal fun topicRepliesContentLambda9(state: State<Int>): Int {
    return state.value
}

private fun reactionIconBtnLambda7(state: State<Float>): Float {
    return state.value
}
