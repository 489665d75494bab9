package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model

/**
 * One entry of the body-part or exercise-type drop-down in the exercise library and the create
 * exercise screen: the category id ("-1" for "All" or a placeholder) and the name shown.
 */
data class ExerciseCategoryFilterData(
    val id: String,
    val name: String
)
