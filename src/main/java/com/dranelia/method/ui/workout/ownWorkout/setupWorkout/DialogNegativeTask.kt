/*
 * Handles the negative dialog button by type: START_THIS_PROGRAM closes the screen, while
 * SUBSCRIPTION_RECOMMENDATION and unknown types do nothing.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

class DialogNegativeTask(
    private val type: String,
    private val viewModel: CreateEditCustomProgramViewModel
) {
    operator fun invoke() {
        when (type) {
            "SUBSCRIPTION_RECOMMENDATION" -> {
            }

            "START_THIS_PROGRAM" -> {
                viewModel.closeScreen()
            }
        }
    }
}
