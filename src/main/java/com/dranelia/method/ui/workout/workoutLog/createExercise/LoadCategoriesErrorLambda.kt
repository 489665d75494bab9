/*
 * Suspend handler for a category-loading error; it ignores the error value and passes the view
 * model to LoadCategoriesHelper.
 */
package com.dranelia.method.ui.workout.workoutLog.createExercise

import com.dranelia.method.base.androidComponent.ApiState

class LoadCategoriesErrorLambda(
    val viewModel: CreateExerciseViewModel
) {
    suspend operator fun invoke(onError: ApiState.Error) {
        LoadCategoriesHelper.invokeSuspendOnError(viewModel)
    }
}
