/*
 * Repeats the fetch collector's error branch: it hides the edit menu and loading, then shows the
 * error message.
 */
package com.dranelia.method.ui.workout.workoutHistory

import com.dranelia.method.base.androidComponent.ApiState

internal class FetchWorkoutErrorHandler(private val model: WorkoutHistoryViewModel) {

    operator fun invoke(e: ApiState.Error) {
        model._editWorkoutMenuVisible.postValue(false)
        model.hideLoading()
        model.showErrorMessage(e.message)
    }

}
