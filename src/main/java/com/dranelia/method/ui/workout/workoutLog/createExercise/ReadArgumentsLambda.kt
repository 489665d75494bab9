/*
 * Applies fragment arguments to the view model in a fixed order: action type or filters, then
 * input data, then remaining custom exercises. Null arguments do nothing.
 */
package com.dranelia.method.ui.workout.workoutLog.createExercise

import android.os.Bundle

class ReadArgumentsLambda(
    private val args: Bundle?,
    private val viewModel: CreateExerciseViewModel
) {
    suspend operator fun invoke() {
        if (args == null) return
        viewModel.handleActionTypeOrFilters(args)
        viewModel.readInputData(args)
        viewModel.showRemainCustomExercises(args)
    }
}
