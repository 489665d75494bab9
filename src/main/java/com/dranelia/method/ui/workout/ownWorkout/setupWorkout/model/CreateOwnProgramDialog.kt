/*
 * String keys naming two dialog kinds; as const, they compile into callers.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout.model

object CreateOwnProgramDialog {
    const val SUBSCRIPTION_RECOMMENDATION = "SUBSCRIPTION_RECOMMENDATION"
    const val START_THIS_PROGRAM = "START_THIS_PROGRAM"
}
