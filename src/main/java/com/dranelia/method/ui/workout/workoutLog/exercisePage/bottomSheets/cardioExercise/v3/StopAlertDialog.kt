/*
 * Builds and shows a yes/no confirmation before the cardio timer is stopped or its bottom sheet is
 * closed, with isDismiss choosing the message and what each button does.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v3

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.dranelia.method.R

private fun CardioModalBottomSheetV3.showStopAlertDialog(
    act: FragmentActivity,
    isDismiss: Boolean
) {
    val alertShown = AlertDialog
        .Builder(act)

    alertShown.setMessage(
        getString(
            if (isDismiss) {
                R.string.timer_close_alert_text
            } else {
                R.string.timer_stop_alert_text
            }
        )
    )
        .setPositiveButton(
            getString(R.string.yes)
        ) { _, _ ->
            if (isDismiss) {
                // For a close request the sheet is dismissed before the view model hears the
                // confirmation.
                dismiss()
            }
            viewModel.onAlertStopConfirm(isDismiss)
        }
        .setNegativeButton(getString(R.string.no)) { dialog, _ ->
            if (isDismiss) {
                dialog?.dismiss()
            } else {
                // Only a stop request reports a cancel to the view model, while a declined close
                // just closes the dialog.
                viewModel.onAlertStopCancelled()
            }
        }.create()
        .apply {
            setCanceledOnTouchOutside(false)
            show()
        }
}
