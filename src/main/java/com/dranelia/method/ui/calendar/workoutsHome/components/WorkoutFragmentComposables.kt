/*
 * Shows a confirmation dialog that either deletes or resets a user program, depending on isDelete.
 * The confirm button hands the choice to WorkoutViewModel, and the cancel button reports the
 * cancellation to it through onMyProgramAlertCancelled. A local visibility flag hides the dialog
 * as soon as either button is pressed.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.dranelia.method.R
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.calendar.workoutsHome.WorkoutViewModel
import com.dranelia.method.utils.textStyleFieldSubtitle
import com.dranelia.method.utils.textStyleScreenTitle
import com.dranelia.method.utils.textStyleTitleSmall

/**
 * Destructive-action alert for a user program.
 *
 * @param isDelete true = "Remove" (delete the program row); false = "Reset" (wipe progress only).
 */
@Composable
fun ShowMyProgramAlert(
    isDelete: Boolean,
    userProgram: UserProgram?,
    workoutViewModel: WorkoutViewModel
) {
    // Every label is chosen by isDelete. For example, isDelete = false gives the reset_program
    // title, the reset_program_message body and the reset button.
    val title        = if (isDelete) stringResource(R.string.delete_program) else stringResource(R.string.reset_program)
    val confirmText  = if (isDelete) stringResource(R.string.delete_program_message) else stringResource(R.string.reset_program_message)
    val positiveText = if (isDelete) stringResource(R.string.remove) else stringResource(R.string.reset)
    val negativeText = stringResource(R.string.cancel)

    // The flag starts true, so the dialog appears as soon as this call enters composition.
    // remember keeps the flag false across recompositions, but a fresh composition of this call
    // starts visible again.
    var showAlert by remember { mutableStateOf(true) }

    // Once either button clears the flag, the function draws nothing on later recompositions.
    if (!showAlert) return

    AlertDialog(
        onDismissRequest = { /* non-dismissable — only buttons close this */ },

        confirmButton = {
            TextButton(
                onClick = {
                    showAlert = false
                    if (isDelete) {
                        // The flag is cleared before the view model call, on both branches.
                        // userProgram may be null and is passed through unchanged, so
                        // WorkoutViewModel decides what a null program means.
                        workoutViewModel.deleteUserProgram(userProgram)
                    } else {
                        workoutViewModel.resetUserProgram(userProgram)
                    }
                }
            ) {
                // The positive label uses the confirm colour for both the delete and the reset
                // variants.
                Text(
                    text  = positiveText,
                    color = colorResource(R.color.alert_confirm_color),
                    style = textStyleTitleSmall
                )
            }
        },

        dismissButton = {
            TextButton(
                onClick = {
                    showAlert = false
                    workoutViewModel.onMyProgramAlertCancelled()
                }
            ) {
                // The cancel label uses the green primary colour, which sets it apart from the
                // confirm action.
                Text(
                    text  = negativeText,
                    color = colorResource(R.color.new_green_primary_view),
                    style = textStyleTitleSmall
                )
            }
        },

        title = {
            Text(
                text  = title,
                color = colorResource(R.color.alert_text_color),
                style = textStyleScreenTitle
            )
        },

        text = {
            Text(
                text  = confirmText,
                color = colorResource(R.color.alert_text_color),
                style = textStyleFieldSubtitle
            )
        },

        containerColor = colorResource(R.color.white)
    )
}
