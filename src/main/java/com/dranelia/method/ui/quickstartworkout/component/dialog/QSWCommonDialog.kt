/*
 * Builds a shared modal confirmation dialog for the quick-start workout flow, plus preset dialogs
 * that fill in its title, message and button labels from string resources. Each preset passes its
 * callbacks into QSWCommonDialog. Every button tap runs that button's optional callback first and
 * then onDismiss, so a caller only has to hide the dialog in onDismiss. The preview functions
 * render each preset with empty callbacks so they can draw without any screen state.
 */
package com.dranelia.method.ui.quickstartworkout.component.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.spacer.SpacerHorizontal
import com.dranelia.method.common.compose.theme.AppTextStyle
import com.dranelia.method.common.compose.theme.DraneliaTheme

/**
 * Yes and No are the default labels. By default the dialog turns off the platform's default width,
 * so its width comes from fillMaxWidth and the outer padding instead of the system's dialog width.
 */
@Composable
fun QSWCommonDialog(
    title: String,
    message: String,
    positiveText: String = stringResource(R.string.yes),
    negativeText: String = stringResource(R.string.no),
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    onPositiveClick: (() -> Unit)? = null,
    onNegativeClick: (() -> Unit)? = null,
    onDismiss: () -> Unit,
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = properties
    ) {
        // The modifier order matters. The first padding leaves a margin between the screen edge
        // and the white rounded card, because it is applied before the background. The second
        // padding is applied after the background, so it spaces the content inside the card.
        Column(
            modifier = Modifier
                .padding(dimensionResource(R.dimen.padding_16))
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(dimensionResource(R.dimen.radius_32))
                )
                .padding(dimensionResource(R.dimen.padding_24))
        ) {
            Text(
                text = title,
                style = AppTextStyle.size18Bold.copy(color = Color.Black)
            )
            Text(
                text = message,
                modifier = Modifier.padding(
                    top = dimensionResource(R.dimen.padding_default)
                ),
                style = AppTextStyle.size16.copy(
                    color = Color.Black
                )
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.padding_default)),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // A blank negative text hides the negative button
                if (negativeText.isNotBlank()) {
                    // The negative button runs onNegativeClick when one is given and then always
                    // runs onDismiss. This means a null callback still closes the dialog.
                    Text(
                        text = negativeText,
                        modifier = Modifier.singleClick {
                            onNegativeClick?.invoke()
                            // onDismiss runs after the button's own callback, so that callback
                            // executes while the dialog is still shown.
                            onDismiss()
                        },
                        style = AppTextStyle.size16Medium.copy(
                            color = DraneliaTheme.colorScheme.primary
                        )
                    )
                    // The spacer sits inside the same branch as the negative button. When the
                    // negative button is hidden, the positive button stays alone at the right edge
                    // with no gap before it.
                    SpacerHorizontal(width = dimensionResource(R.dimen.padding_30))
                }
                // Unlike the negative button, the positive button is drawn whatever its text is.
                // It closes the dialog through onDismiss after running onPositiveClick.
                Text(
                    text = positiveText,
                    modifier = Modifier.singleClick {
                        onPositiveClick?.invoke()
                        onDismiss()
                    },
                    style = AppTextStyle.size16Medium.copy(
                        color = DraneliaTheme.colorScheme.primary
                    )
                )
            }

        }
    }
}

@Composable
fun QSWDialogCancelCreateWorkout(
    onYes: (() -> Unit)? = null,
    onDismiss: () -> Unit,
) {
    // This preset uses the default Yes and No labels. The No button is given onDismiss as its
    // callback, so it only closes the dialog.
    QSWCommonDialog(
        title = stringResource(R.string.qsw_dialog_cancel_create_workout_title),
        message = stringResource(R.string.qsw_dialog_cancel_create_workout_message),
        onPositiveClick = onYes,
        onNegativeClick = onDismiss,
        onDismiss = onDismiss
    )
}

/**
 * Previews pass empty lambdas, so tapping a button does nothing beyond invoking them.
 */
@PreviewScreenSizes
@Composable
private fun PreviewQSWDialogCancelCreateWorkout() {
    QSWDialogCancelCreateWorkout(
        onYes = {},
        onDismiss = {}
    )
}

@Composable
fun QSWDialogConfirmToCreateWorkout(
    onYes: (() -> Unit)? = null,
    onNo: (() -> Unit)? = null,
    onDismiss: () -> Unit,
) {

    // Back press and outside taps are both turned off here. The user has to pick Yes or No, and
    // either choice still calls onDismiss after its own callback.
    QSWCommonDialog(
        title = stringResource(R.string.qsw_dialog_create_workout_title),
        message = stringResource(R.string.qsw_dialog_create_workout_message),
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
        onPositiveClick = onYes,
        onNegativeClick = onNo,
        onDismiss = onDismiss
    )
}

@PreviewScreenSizes
@Composable
private fun PreviewQSWDialogCreateWorkout() {
    QSWDialogConfirmToCreateWorkout(
        onYes = {},
        onNo = {},
        onDismiss = {}
    )
}

@Composable
fun QSWDialogDeleteCacheFail(
    onTryAgain: (() -> Unit)? = null,
    onDismiss: () -> Unit,
) {
    // Here the positive button is relabelled Try again and the negative button Cancel. Cancel is
    // given onDismiss as its callback, so it only closes the dialog.
    QSWCommonDialog(
        title = stringResource(R.string.error),
        message = stringResource(R.string.qsw_dialog_delete_cache_fail_message),
        positiveText = stringResource(R.string.try_again),
        negativeText = stringResource(R.string.cancel),
        onPositiveClick = onTryAgain,
        onNegativeClick = onDismiss,
        onDismiss = onDismiss
    )
}

@PreviewScreenSizes
@Composable
private fun PreviewQSWDialogDeleteCacheFail() {
    QSWDialogDeleteCacheFail(
        onTryAgain = {},
        onDismiss = {}
    )
}

@Composable
fun QSWDialogSaveCacheFail(
    onTryAgain: (() -> Unit)? = null,
    onDismiss: () -> Unit,
) {
    // This has the same layout and callbacks as the delete-cache failure dialog. Only the message
    // string is different.
    QSWCommonDialog(
        title = stringResource(R.string.error),
        message = stringResource(R.string.qsw_dialog_save_cache_fail_message),
        positiveText = stringResource(R.string.try_again),
        negativeText = stringResource(R.string.cancel),
        onPositiveClick = onTryAgain,
        onNegativeClick = onDismiss,
        onDismiss = onDismiss
    )
}

@PreviewScreenSizes
@Composable
private fun PreviewQSWDialogSaveCacheFail() {
    QSWDialogSaveCacheFail(
        onTryAgain = {},
        onDismiss = {}
    )
}
