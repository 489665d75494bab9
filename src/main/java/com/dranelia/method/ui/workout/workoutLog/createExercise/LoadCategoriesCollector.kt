/*
 * Routes each emitted category-loading state to CreateExerciseViewModel: Loading and Error go to
 * their handlers, and Success passes the response data on.
 */
package com.dranelia.method.ui.workout.workoutLog.createExercise

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.exercise.ExerciseLibraryDataResponse
import kotlinx.coroutines.flow.FlowCollector

class LoadCategoriesCollector(
    private val viewModel: CreateExerciseViewModel
) : FlowCollector<ApiState<ExerciseLibraryDataResponse>> {
    override suspend fun emit(value: ApiState<ExerciseLibraryDataResponse>) {
        when (value) {
            is ApiState.Loading -> viewModel.onFetchingCategories()
            is ApiState.Error -> LoadCategoriesHelper.invokeSuspendOnError(viewModel)
            is ApiState.Success -> viewModel.apply {
                onFetchCategoriesSuccess(value.data)
                // The fetching flag is cleared only after the success handler has run; the Error
                // branch hands off to LoadCategoriesHelper instead.
                _isFetchingCategories = false
            }
        }
    }
}
