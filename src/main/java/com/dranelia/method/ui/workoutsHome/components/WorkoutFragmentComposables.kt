/*
 * Shows a confirmation dialog that asks the user to delete or reset a program, picking its title,
 * message and confirm label from the isDelete flag. Visibility lives in local remembered state
 * that starts true, so the dialog appears as soon as this composable enters composition and hides
 * itself once either button is pressed. Confirm hands the program to the view model's delete or
 * reset call, and cancel reports back through onMyProgramAlertCancelled. Tapping outside or
 * pressing back does nothing, because the dismiss-request handler is empty.
 */
package com.dranelia.method.ui.workoutsHome.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.dranelia.method.R
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.workoutsHome.WorkoutsViewModel
import com.dranelia.method.utils.textStyleFieldSubtitle
import com.dranelia.method.utils.textStyleScreenTitle
import com.dranelia.method.utils.textStyleTitleSmall

/**
 * Alert dialog for delete and reset user program.
 * Displays a dialog with title, message and two buttons (confirm and cancel).
 * @param isDelete: Indicates if the dialog is for deleting a program.
 * @param userProgram: The user program to be deleted or reset.
 * @param workoutsViewModel: The ViewModel for the workouts home screen.
 */
@Composable
fun ShowMyProgramAlert(
    isDelete: Boolean,
    userProgram: UserProgram?,
    workoutsViewModel: WorkoutsViewModel,
) {
    // Variables for text in the dialog
    val title =
        if (isDelete) stringResource(id = R.string.delete_program)
        else stringResource(id = R.string.reset_program)
    // The message follows the same isDelete switch as the title, so the two always describe the
    // same action.
    val message =
        if (isDelete) stringResource(id = R.string.delete_program_message)
        else stringResource(id = R.string.reset_program_message)
    // The confirm label reads as remove for a delete and as reset otherwise.
    val confirmText =
        if (isDelete) stringResource(id = R.string.remove)
        else stringResource(id = R.string.reset)
    // The cancel label is the same in both modes.
    val cancelText = stringResource(id = R.string.cancel)

    // Variable to control the visibility of the dialog
    val showDialog = remember { mutableStateOf(true) }

    // Because remember keeps this state, the dialog stays hidden while this call remains in
    // composition once it is set to false, so showing it again needs the caller to drop the call
    // and add it back.
    if (showDialog.value) {
        // Alert dialog
        AlertDialog(
            onDismissRequest = { },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDialog.value = false
                        if (isDelete) {
                            // userProgram is nullable and is passed on unchanged, so the view
                            // model receives null when the caller supplied none.
                            workoutsViewModel.deleteUserProgram(userProgram)
                        } else {
                            // The reset path receives the same possibly-null program as delete.
                            workoutsViewModel.resetUserProgram(userProgram)
                        }
                    }
                ) {
                    // The confirm label uses its own alert color, setting it apart from the green
                    // cancel label.
                    Text(
                        text = confirmText,
                        color = colorResource(id = R.color.alert_confirm_color),
                        style = textStyleTitleSmall
                    )
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showDialog.value = false
                        workoutsViewModel.onMyProgramAlertCancelled()
                    }
                ) {
                    // The cancel label uses the primary green color.
                    Text(
                        text = cancelText,
                        color = colorResource(id = R.color.new_green_primary_view),
                        style = textStyleTitleSmall
                    )
                }
            },
            title = {
                Text(
                    text = title,
                    color = colorResource(id = R.color.alert_text_color),
                    style = textStyleScreenTitle,
                )
            },
            text = {
                Text(
                    text = message,
                    color = colorResource(id = R.color.alert_text_color),
                    style = textStyleFieldSubtitle,
                )
            },
            containerColor = colorResource(id = R.color.white),
        )
    }
}
