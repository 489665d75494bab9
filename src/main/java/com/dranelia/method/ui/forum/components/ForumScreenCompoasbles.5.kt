package com.dranelia.method.ui.forum.components

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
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
import com.dranelia.method.ui.forum.ForumViewModel
import com.dranelia.method.ui.forum.model.ForumForegroundDialogState
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component.AppMediaPickerBottomSheetDialog
import unnamed.contactSupport

internal fun showDialogSearch(context: Context, title: String, message: String, onDismiss: () -> Unit) {
    // Without a hosting activity, no dialog is shown and onDismiss is never called.
    val activity = context.getActivityOrNull() ?: return
    val builder = AlertDialog.Builder(activity)
    // The dismiss listener fires for the OK button and for any other way the dialog closes, so
    // onDismiss runs on every close path.
    builder.setTitle(title).setMessage(message)
        .setOnDismissListener { onDismiss() }
        .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
    builder.show()
}

/**
 * rememberModalBottomSheetState is experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ForumForegroundDialog(
    viewModel: ForumViewModel,
    onDismiss: () -> Unit,
    isDarkMode: Boolean = isSystemInDarkTheme(),
) {
    // Collection pauses while the lifecycle is below STARTED, so state changes made in the
    // background appear on return.
    val data by viewModel.foregroundDialogState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Copying the delegated `data` into a local lets `when` smart-cast it, since a delegated
    // property cannot be smart-cast. Each branch then reads fields from one consistent snapshot.
    when (val state = data) {
        is ForumForegroundDialogState.AddAttachment -> {
            // The sheet state lives only while the state stays AddAttachment. Switching to another
            // state discards it.
            val sheetState = rememberModalBottomSheetState()
            // This may be null when the context is not backed by an activity. The picker receives
            // it as is.
            val activity = context.getActivityOrNull()
            AppMediaPickerBottomSheetDialog(
                state = sheetState,
                activity = activity,
                title = stringResource(id = R.string.choose_your_photo),
                message = stringResource(id = R.string.please_select_your_photos_or_video),
                supportTakeVideo = true,
                maxImageSelected = state.maxImageSelected,
                videoDuration = state.maxVideoTrimTime,
                onImagesChoose = viewModel::onAddPhotosToNewReply,
                onImageTakenFromCamera = { photoUri ->
                    viewModel.onAddPhotoToNewReply(photoUri)
                }, onTakePhotoByCamera = {
                }, onVideoChooseFromMedia = { videoUri, _ ->
                    viewModel.addNewVideoToNewReply(videoUri)
                }, onDismissRequest = onDismiss,
                onToastMsgShow = { messageId ->
                    // 0 means there is no message to show
                    if (messageId != 0) {
                        viewModel.showBottomToast(messageId)
                    }
                },
            )
        }

        is ForumForegroundDialogState.PreviewPhotos -> {
            FullScreenPreview(
                previewUiItems = state.previewUiItems,
                startIndex = state.selectedIndex,
                onDismiss = onDismiss,
            )
        }

        is ForumForegroundDialogState.LoadingWithText -> {
            LoadingWithMessageDialog(
                message = state.text,
                style = TextStyle(
                    color = if (isDarkMode) {
                        // The text colour follows isDarkMode, which defaults to the system theme
                        // rather than any in-app theme setting.
                        darkDraneliaColors.primaryTextColor
                    } else {
                        lightDraneliaColors.primaryTextColor
                    },
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                ),
                isAppInDarkMode = isDarkMode,
            )
        }

        is ForumForegroundDialogState.DeleteReply -> SingleOptionBottomSheet(
            text = stringResource(R.string.delete),
            onClick = {
                viewModel.deleteReply(state.replyId)
            },
            onCancel = {
                viewModel.closeForegroundDialog()
            },
        )

        is ForumForegroundDialogState.ReportReply -> SingleOptionBottomSheet(
            text = stringResource(R.string.report_content),
            onClick = {
                contactSupport()
            },
            onCancel = {
                viewModel.closeForegroundDialog()
            },
        )

        else -> Unit
    }
}
