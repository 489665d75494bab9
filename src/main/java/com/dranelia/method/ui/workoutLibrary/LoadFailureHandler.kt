/*
 * Forwards a load error to the view model's onLoadFailure and adds no handling of its own.
 */
package com.dranelia.method.ui.workoutLibrary

import com.dranelia.method.base.androidComponent.ApiState

class LoadFailureHandler(private val viewModel: WorkoutLibraryViewModelV2) {
    suspend fun handle(e: ApiState.Error) {
        viewModel.onLoadFailure(e)
    }
}
