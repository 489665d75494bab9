/*
 * Handles a dialog's negative button by type: START_THIS_PROGRAM closes the screen, while
 * SUBSCRIPTION_RECOMMENDATION and any unknown type do nothing.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

internal class OnDialogNegativeBtnAction(
    private val type: String,
    private val viewModel: CreateOwnProgramStepTwoViewModel
) {

    suspend operator fun invoke() {
        when (type) {
            "SUBSCRIPTION_RECOMMENDATION" -> {
                // no-op
            }
            "START_THIS_PROGRAM" -> viewModel.closeScreen()
        }
    }
}
