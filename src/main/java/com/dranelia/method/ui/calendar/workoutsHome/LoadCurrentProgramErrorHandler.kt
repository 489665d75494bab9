/*
 * Sends a current-program load error to onLoadCurrentProgramFailure, as the collector's Error
 * branch also does.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState

internal suspend fun WorkoutViewModel.LoadCurrentProgramErrorHandler(e: ApiState.Error) {
    onLoadCurrentProgramFailure(e)
}
