/*
 * Four progress states for one load: idle, loading, failure and success.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model

enum class ExerciseCategoryFilterEnumState {
    IDLE, LOADING, FAILURE, SUCCESS
}
