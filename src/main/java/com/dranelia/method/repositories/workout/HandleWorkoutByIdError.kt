package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState

// The error state is built but not emitted
suspend fun onWorkoutByIdError(e: ApiError) {
    // A missing errCode falls back to -1, and a missing message to empty.
    ApiState.Error(e.code, e.errCode ?: -1, e.message ?: "")
}
