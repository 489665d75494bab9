/*
 * Turns each state of the exercise-library fetch flow into UI updates on the view model. Loading
 * hides the add-exercise button, and also the create button for lite members, then marks filters
 * and exercises as loading, passing isRefreshing along. Success gives the data to the model, shows
 * both buttons and clears isLoading. Error is handed to FetchExercisesAction with its message.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.model.exercise.ExerciseLibraryDataResponse
import com.dranelia.method.utils.DataManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class FetchExercisesCollector(
    private val model: ExerciseLibraryViewModel,
    private val isRefreshing: Boolean
) : FlowCollector<ApiState<ExerciseLibraryDataResponse>> {

    override suspend fun emit(state: ApiState<ExerciseLibraryDataResponse>) {
        when (state) {
            is ApiState.Loading -> {
                if (isLiteMember(DataManager.getInstance().currentUser)) {
                    model.hideCreateExerciseBtn()
                }
                model.hideAddExerciseButton()
                model.updateStateLoadingFilters()
                model.updateStateLoadingExercises(isRefreshing)
            }

            is ApiState.Success -> {
                model.onFetchDataSuccess(state.data)
                model.showCreateExerciseBtn()
                // The add button appears one second after the create button, and isLoading stays
                // true until then.
                delay(1000)
                model.showAddExerciseButton()
                model.isLoading = false
            }

            is ApiState.Error -> {
                FetchExercisesAction.invokeSuspendOnError(model, state.message)
            }
        }
    }
}
