/*
 * Handles the positive dialog button by type: SUBSCRIPTION_RECOMMENDATION opens subscription, and
 * START_THIS_PROGRAM switches program; other types are ignored.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

class DialogPositiveTask(
    private val type: String,
    private val viewModel: CreateEditCustomProgramViewModel,
    private val programId: String?
) {
    operator fun invoke() {
        when (type) {
            "SUBSCRIPTION_RECOMMENDATION" -> {
                viewModel.openSubscription()
            }

            "START_THIS_PROGRAM" -> {
                // A null or non-numeric programId, such as "abc", skips the switch without any
                // message.
                programId?.toIntOrNull()?.let { programId ->
                    viewModel.switchProgram(programId)
                }
            }
        }
    }
}
