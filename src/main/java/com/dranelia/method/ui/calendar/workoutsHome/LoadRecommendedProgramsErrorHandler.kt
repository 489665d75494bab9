/*
 * Marks recommended programs as no longer loading and stores the error's message, or a default
 * text when it is blank, then lets the view model check whether refreshing can end.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState

import kotlinx.coroutines.flow.update

internal suspend fun WorkoutViewModel.LoadRecommendedProgramsErrorHandler(e: ApiState.Error) {
    _recommendedProgramsUiState.update {
        it.copy(
            isLoading = false,
            errorMessage = e.message.ifBlank { "Failed to load the recommended programs! Please try again!" }
        )
    }
    hideRefreshingIfAllDataLoaded()
}
