package com.dranelia.method.ui.workout.workoutLog.createExercise.model

import com.dranelia.method.model.Exercise

/**
 * An object that holds the data result after editing an exercise
 */
data class EditExerciseFragmentResultData(
    val pageIndex : Int,
    val exerciseIndex : Int,
    val exerciseData : Exercise,
)
