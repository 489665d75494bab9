/*
 * Outcome of completing a workout log: idle, success with optional post-workout data and a web
 * link, or failure.
 */
package com.dranelia.method.ui.workout.workoutLog.models

import com.dranelia.method.model.PostWorkout

sealed class LogWorkoutCompleteState{
    data object Idle : LogWorkoutCompleteState()
    data class Success(
            val data: PostWorkout?,
            val webLink: String = ""
    ) : LogWorkoutCompleteState()

    /**
     * A failure may carry a title and message, plus flags for going back and for a workout already
     * completed.
     */
    data class Failed(
            val title: String? = null,
            val message: String? = null,
            val shouldBackPressed: Boolean = false,
            val isAlreadyCompletedWorkout: Boolean = false
    ) : LogWorkoutCompleteState()
}
