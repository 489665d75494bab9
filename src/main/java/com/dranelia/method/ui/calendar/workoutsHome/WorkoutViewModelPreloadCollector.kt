/*
 * Collects preload results into the view model's _preloadUiState, making one copy per emitted
 * ApiState. Loading sets the loading flag and clears the error, Error stores a message, and
 * Success stores the four workout lists. After Error or Success it asks the view model to hide the
 * refresh indicator if all data is loaded.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsPreloadData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class WorkoutViewModelPreloadCollector(
    private val viewModel: WorkoutViewModel
) : FlowCollector<ApiState<WorkoutsPreloadData>> {
    override suspend fun emit(value: ApiState<WorkoutsPreloadData>) {
        when (value) {
            is ApiState.Loading -> {
                viewModel._preloadUiState.update {
                    it.copy(isLoading = true, errorMessage = null)
                }
            }

            is ApiState.Error -> {
                // When the message is null or blank, the fixed text given to ifNullOrBlank is
                // stored instead, so the error field is not left empty on failure.
                viewModel._preloadUiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = value.message
                            .ifNullOrBlank { "Failed to load data. Please try again!" })
                }
                viewModel.hideRefreshingIfAllDataLoaded()
            }

            is ApiState.Success -> {
                // Success clears any earlier error, and copy keeps every field not named here from
                // the previous state.
                viewModel._preloadUiState.update {
                    it.copy(
                        programCategories = value.data.programCategories,
                        featuredPrograms = value.data.featuredPrograms,
                        exerciseStyleWorkouts = value.data.exerciseStyleWorkouts,
                        bodyPartWorkouts = value.data.bodyPartWorkouts,
                        isLoading = false,
                        errorMessage = null,
                    )
                }
                viewModel.hideRefreshingIfAllDataLoaded()
            }
        }
    }
}
