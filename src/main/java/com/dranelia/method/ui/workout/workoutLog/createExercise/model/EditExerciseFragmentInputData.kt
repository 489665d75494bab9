package com.dranelia.method.ui.workout.workoutLog.createExercise.model

import com.dranelia.method.model.Exercise

/**
 * An object that holds the input data for editing an exercise
 */
data class EditExerciseFragmentInputData(
    val pageIndex : Int? = null,
    val exerciseIndex : Int? = null,
    val exerciseData : Exercise? = null,
)
