/*
 * Shows a modal dialog asking whether to leave a quick-start workout, offering cancel, delete and
 * save actions as text buttons. The caller owns visibility: the dialog is on screen whenever this
 * composable is composed, so each callback path ends in onDismiss, where the caller should stop
 * composing it.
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography

/**
 * With usePlatformDefaultWidth set to false the window is not held to the platform's default
 * dialog width, so the card spans the screen minus the outer padding. Back press and taps outside
 * call onDismiss directly.
 */
@Composable
fun QSWDialogConfirmToExitQuickStartWorkout(
    onDelete: () -> Unit,
    onSave: () -> Unit,
    onDismiss: () -> Unit,
) =
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Modifier order matters: the first padding sits outside the background and acts as a
        // screen margin, then the rounded background is drawn, then the second padding insets the
        // content inside the card.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(
                 dimensionResource(R.dimen.padding_16)
                )
                .fillMaxWidth()
                .background(
                    color = DraneliaTheme.colorScheme.background,
                    shape = RoundedCornerShape(
                        size = dimensionResource(R.dimen.radius_16)
                    )
                )
                .padding(
                    dimensionResource(R.dimen.radius_16)
                )) {
            Text(
                text = stringResource(R.string.dialog_confirm_to_exit_quick_start_workout_title),
                color = DraneliaTheme.colorScheme.onBackground,
                style = SfProTextTypography.fontSize17LineHeight22FontWeight600
            )
            // SpaceBetween pushes cancel to the start edge and the delete/save group to the end
            // edge.
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen.padding_16)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top) {
                // Cancel calls only onDismiss, leaving the workout untouched.
                Text(text = stringResource(R.string.cancel).uppercase(), modifier = Modifier.singleClick { onDismiss() }, color = DraneliaTheme.colorScheme.primary, style = SfProTextTypography.fontSize14LineHeight20FontWeight600)
                Row(modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                    // The action callback runs before onDismiss, so the caller's delete or save
                    // logic completes before it is asked to hide the dialog; the same order holds
                    // for save.
                    Text(text = stringResource(R.string.delete).uppercase(), modifier = Modifier.singleClick { onDelete();onDismiss() }, color = DraneliaTheme.colorScheme.primary, style = SfProTextTypography.fontSize14LineHeight20FontWeight600)
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.padding_20)))
                    Text(text = stringResource(R.string.save).uppercase(), modifier = Modifier.singleClick { onSave();onDismiss() }, color = DraneliaTheme.colorScheme.primary, style = SfProTextTypography.fontSize14LineHeight20FontWeight600)
                }
            }
        }
    }


/**
 * The callbacks are no-ops, so in the preview tapping a button never closes the dialog.
 */
@Preview
@Composable
private fun Preview() = QSWDialogConfirmToExitQuickStartWorkout({}, {}, {})
