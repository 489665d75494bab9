/*
 * An action's result: nothing yet, or success with a message.
 */
package com.dranelia.method.ui.workout.workoutHistory.model

sealed class CompletedWorkoutResultData {

    data object StandBy: CompletedWorkoutResultData()

    data class Success(val message: String): CompletedWorkoutResultData()

}
