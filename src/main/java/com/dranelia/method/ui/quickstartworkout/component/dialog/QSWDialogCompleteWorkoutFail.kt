/*
 * Shows a modal dialog saying that completing a quick-start workout failed, and offers cancel,
 * save-and-exit and retry actions. The caller owns visibility: a back press or outside tap reports
 * through onDismiss, and each of the three text buttons also calls onDismiss, two of them paired
 * with their own callback. A null title or message falls back to a string resource.
 */
package com.dranelia.method.ui.quickstartworkout.component.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.spacer.SpacerVertical
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography

/**
 * Because every button path ends up in onDismiss, the caller should hide the dialog there rather
 * than inside onTryAgain or onSaveAndExit.
 */
@Composable
fun QSWDialogCompleteWorkoutFail(
    title: String?,
    message: String?,
    onTryAgain: () -> Unit,
    onSaveAndExit: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Turning off the platform default width lets the dialog span the window, so the Column's
    // outer padding alone sets the side margins.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {

        // Modifier order matters here: the first padding sits outside the background and forms the
        // margin, while the last padding, sized from the radius dimension, insets the text inside
        // the rounded card.
        Column(
            modifier = Modifier
                .padding(dimensionResource(R.dimen.padding_16))
                .fillMaxWidth()
                .background(DraneliaTheme.colorScheme.background, RoundedCornerShape(dimensionResource(R.dimen.radius_16)))
                .padding(dimensionResource(R.dimen.radius_16)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only a null title falls back to the generic failure title; an empty string is shown
            // as it is.
            val titleText = title ?: stringResource(R.string.qsw_dialog_completed_workout_fail_title)
            Text(
                text = titleText,
                style = SfProTextTypography.fontSize17LineHeight22FontWeight600,
                color = DraneliaTheme.colorScheme.onBackground
            )

            SpacerVertical(height = dimensionResource(R.dimen.padding_16))

            // The message follows the same rule: null gives the generic error text, any other
            // value is shown unchanged.
            val messageText = message ?: stringResource(R.string.something_went_wrong)
            Text(
                text = messageText,
                style = SfProTextTypography.fontSize14LineHeight20FontWeight400,
                color = DraneliaTheme.colorScheme.onBackground
            )

            // SpaceBetween pushes cancel to the start and the nested save and retry pair to the
            // end.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.padding_16)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Cancel only requests dismissal and triggers no other callback.
                Text(
                    text = stringResource(R.string.cancel).uppercase(),
                    style = SfProTextTypography.fontSize14LineHeight20FontWeight600,
                    color = DraneliaTheme.colorScheme.primary,
                    modifier = Modifier.singleClick {
                        onDismiss()
                    }
                )
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = stringResource(R.string.save_and_exit).uppercase(),
                        style = SfProTextTypography.fontSize14LineHeight20FontWeight600,
                        color = DraneliaTheme.colorScheme.primary,
                        modifier = Modifier.singleClick {
                            // The save callback runs first, then dismissal is requested.
                            onSaveAndExit()
                            onDismiss()
                        }
                    )
                    // This spacer is the only gap between the two trailing actions.
                    Spacer(Modifier.width(dimensionResource(R.dimen.padding_20)))
                    Text(
                        text = stringResource(R.string.try_again).uppercase(),
                        style = SfProTextTypography.fontSize14LineHeight20FontWeight600,
                        color = DraneliaTheme.colorScheme.primary,
                        modifier = Modifier.singleClick {
                            // Here dismissal is requested before the retry starts, the reverse of
                            // the save-and-exit order.
                            onDismiss()
                            onTryAgain()
                        }
                    )
                }

            }
        }
    }
}
