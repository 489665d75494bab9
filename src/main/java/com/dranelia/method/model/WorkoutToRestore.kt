/*
 * Serializable snapshot of an in-progress workout's timer, countdown and page state, with a check
 * on whether it names any workout.
 */
package com.dranelia.method.model

import kotlinx.serialization.Serializable

@Serializable
data class WorkoutToRestore(
    var workout: Workout? = null,
    var secondsTotal: Int? = 0,
    var currentPage: Int? = 0,
    val timeInMilliseconds: Long = 0L,
    val isExerciseTimerPaused: Boolean? = false,
    val elapsedCountDownTime: Int? = 0,
    val isInCountDownPhase: Boolean? = false,
    val customTimerSavedState: CustomTimerSavedState? = null,
) {
    companion object {
        /**
         * True only for non-null data whose workout has at least one non-blank id among the four;
         * a null workout makes every id null, so it fails.
         */
        fun isAvailable(data: WorkoutToRestore?): Boolean = data != null && listOf(
            data.workout?.workoutId,
            data.workout?.workoutPlanId,
            data.workout?.additionalPlanId,
            data.workout?.workoutBlockId
        ).any { !it.isNullOrBlank() }
    }
}
