/*
 * Applies a preload ApiState.Error to the view model's _preloadUiState by ending loading and
 * storing the message or a fixed fallback text. Unlike the preload collector's Error branch, it
 * does not call hideRefreshingIfAllDataLoaded.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import kotlinx.coroutines.flow.update

private class WorkoutViewModelPreloadErrorHandler(
    private val viewModel: WorkoutViewModel
) {
    suspend operator fun invoke(value: ApiState.Error) {
        viewModel._preloadUiState.update {
            it.copy(
                isLoading = false,
                errorMessage = value.message
                    .ifNullOrBlank { "Failed to load data. Please try again!" })
        }
    }
}
