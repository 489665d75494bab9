@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.dranelia.method.ui.forum.topic

import android.app.Activity
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.common.compose.dialog.FullScreenPreview
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.ui.forum.components.ConfirmDeleteTopicDialog
import com.dranelia.method.ui.forum.components.LoadingWithMessageDialog
import com.dranelia.method.ui.forum.topic.model.TopicDialogState
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component.AppMediaPickerBottomSheetDialog
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

const val BUNDLE_PIN_COMMENT = "BUNDLE_PIN_COMMENT"
const val BUNDLE_PIN_REPLY = "BUNDLE_PIN_REPLY"

const val BUNDLE_TOPIC_ID = "topicID"

const val BUNDLE_NOTIFICATION_ID_FROM_PUSH_NOTI = "notificationId"

/**
 * Shows at most one dialog, picked by the current TopicDialogState. Any state not listed here
 * shows nothing.
 */
@Composable
fun TopicRepliesDialogComposable(
	dialogStateProvider: () -> StateFlow<TopicDialogState>,
	viewModel: TopicViewModelV2,
	isDarkMode: Boolean,
	onAppear: (() -> Unit)? = null,
	onDismiss: () -> Unit
) {
	// Collection pauses while the lifecycle is below STARTED, so state changes made in the
	// background show up when the screen resumes.
	val topicDialogState by dialogStateProvider().collectAsStateWithLifecycle()

	when (val state = topicDialogState) {
		TopicDialogState.ConfirmDeleteTopic -> {
			if (onAppear != null) {
				// Keyed on Unit, so this fires once each time this branch enters composition, not
				// on every recomposition. Leaving the branch and coming back fires it again.
				LaunchedEffect(Unit) { onAppear() }
			}
			// Confirming deletes the topic and then closes the dialog. Cancelling only closes it.
			ConfirmDeleteTopicDialog(
				onConfirm = {
					viewModel.deleteTopic()
					onDismiss()
				},
				onDismiss = onDismiss
			)
		}

		is TopicDialogState.AddAttachment -> {
			if (onAppear != null) {
				LaunchedEffect(Unit) { onAppear() }
			}
			SelectAttachmentDialog(
				maxVideoTrimTime = state.maxVideoTrimTime,
				viewModel = viewModel,
				onDismiss = onDismiss,
			)
		}
		is TopicDialogState.ReviewAttachmentList -> {
			if (onAppear != null) {
				LaunchedEffect(Unit) { onAppear() }
			}
			FullScreenPreview(
				previewUiItems = state.previewUiItems,
				startIndex = state.startIndex,
				onDismiss = onDismiss
			)
		}
		is TopicDialogState.LoadingWithText -> {
			if (onAppear != null) {
				LaunchedEffect(Unit) { onAppear() }
			}
			LoadingWithMessageDialog(
				message = state.text,
				style = TextStyle(
					color = if (isDarkMode) darkDraneliaColors.primaryTextColor
					else lightDraneliaColors.primaryTextColor,
					fontSize = 15.sp,
					fontWeight = FontWeight.Medium,
					fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
					letterSpacing = (-0.41).sp,
				),
				isDarkMode = isDarkMode
			)
		}
		else -> Unit
	}
}

/**
 * Defaults allow a 45-second video and 1000 photos. The AddAttachment branch always passes the
 * video limit from its state.
 */
@Composable
private fun SelectAttachmentDialog(
	maxVideoTrimTime: Long = 45L,
	viewModel: TopicViewModelV2,
	limitPhotoSelected: Int = 1000,
	onDismiss: () -> Unit
) {
	val context = LocalContext.current
	val sheetState = rememberModalBottomSheetState()
	val scope = rememberCoroutineScope()

	// The context may not resolve to an Activity, so null is passed through as is.
	AppMediaPickerBottomSheetDialog(
		sheetState = sheetState,
		activity = context.getActivityOrNull() as Activity?,
		title = stringResource(id = R.string.choose_your_photo),
		description = stringResource(id = R.string.please_select_your_photos_or_video),
		isShowOptionVideoLibrary = true,
		limitPhotoSelected = limitPhotoSelected,
		maxVideoDurationInSecond = maxVideoTrimTime,
		onTakePhotoSuccess = { viewModel.onAddPhotoForNewReply(it) },
		onSelectPhotoSuccess = viewModel::onAddPhotosForNewReply,
		onSelectVideoSuccess = { videoUri, _ -> viewModel.onAddVideoForNewReply(videoUri) },
		onCanNotSelectVideo = {  viewModel.onSelectedVideoOverLimit() },
		onDismiss = { scope.launch { onDismiss() } },
		onShowMessage = {
			if (it != 0) {
				// Zero means there is no message to show, so no toast is posted for it.
				viewModel.showBottomToast(it)
			}
		}
	)
}

private const val KEY_EXO_PLAYER_FOR_TOPIC_DETAILS = "KEY_EXO_PLAYER_FOR_TOPIC_DETAILS"
