package com.dranelia.method.ui.workout.workoutHistory

import com.dranelia.method.model.Workout

internal class WorkoutDataUpdater(
    private val remoteData: Workout?,
    private val initialWorkout: Workout,
    private val model: WorkoutHistoryViewModel
) {

    operator fun invoke() {
        val userLoggedWorkoutId = initialWorkout.userLoggedWorkoutId

        // Keep the plan and logged-workout ids from the workout the screen was opened with
        val workout = remoteData?.copy(
            additionalPlanId = initialWorkout.additionalPlanId,
            userLoggedWorkoutId = userLoggedWorkoutId
        )
        // A null remoteData posts null to _workoutData, and hideLoading still runs either way.
        model._workoutData.postValue(workout)
        model.hideLoading()
    }

}
