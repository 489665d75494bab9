/*
 * Handles a dialog's positive button by type: SUBSCRIPTION_RECOMMENDATION opens the subscription
 * screen. START_THIS_PROGRAM switches to programId only when it parses as an Int; otherwise
 * nothing happens.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

internal class OnDialogPositiveBtnAction(
    private val type: String,
    private val viewModel: CreateOwnProgramStepTwoViewModel,
    private val programId: String?
) {

    suspend operator fun invoke() {
        when (type) {
            "SUBSCRIPTION_RECOMMENDATION" -> viewModel.openSubscription()
            "START_THIS_PROGRAM" -> programId?.toIntOrNull()?.let { viewModel.switchProgram(it) }
        }
    }
}
