/*
 * Carries an edit dialog's text, its positive button label and colour, and its action type.
 */
package com.dranelia.method.ui.workout.workoutHistory.dialogs

class EditCompletedWorkoutDialogUiModel(
    val title: String, val message: String,
    val positiveButtonLabelColorResId: Int, val positiveButtonLabel: String,
    val actionType: Int
)
