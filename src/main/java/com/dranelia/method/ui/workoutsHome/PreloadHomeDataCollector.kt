/*
 * Collects a stream of preload API states for the workouts home screen and folds each one into the
 * view model's preload UI state. Loading sets the loading flag and clears any error. Error and
 * Success clear the loading flag and store either a message or the four preloaded lists. After
 * Error or Success it asks the view model to hide the refresh indicator if the rest of the data
 * has also finished.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsPreloadData
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class PreloadHomeDataCollector @AssistedInject constructor(
    @Assisted private val model: WorkoutsViewModel
) : FlowCollector<ApiState<WorkoutsPreloadData>> {
    /**
     * Each state replaces only the fields named in copy, so lists from an earlier success stay in
     * place while a reload is loading or after it fails.
     */
    override suspend fun emit(preloadDataApiState: ApiState<WorkoutsPreloadData>) {
        when (preloadDataApiState) {
            is ApiState.Loading -> model._preloadUiState.update {
                it.copy(
                    isLoading = true,
                    errorMessage = null
                )
            }

            is ApiState.Error -> {
                model._preloadUiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = preloadDataApiState.message.ifNullOrBlank {
                            "Failed to load data. Please try again!"
                        }
                    )
                }
                model.hideRefreshingIfAllDataLoaded()
            }

            is ApiState.Success -> {
                model._preloadUiState.update {
                    it.copy(
                        programCategories = preloadDataApiState.data.programCategories,
                        featuredPrograms = preloadDataApiState.data.featuredPrograms,
                        exerciseStyleWorkouts = preloadDataApiState.data.exerciseStyleWorkouts,
                        bodyPartWorkouts = preloadDataApiState.data.bodyPartWorkouts,
                        isLoading = false,
                        errorMessage = null
                    )
                }
                model.hideRefreshingIfAllDataLoaded()
            }
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(model: WorkoutsViewModel): PreloadHomeDataCollector
    }
}
