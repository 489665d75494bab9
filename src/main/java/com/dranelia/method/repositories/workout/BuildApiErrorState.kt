package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState

// The error state is built but not emitted anywhere.
private suspend fun buildApiErrorState(e: ApiError) {
    // A missing errCode becomes -1 and a missing message becomes an empty string.
    ApiState.Error(
        apiCode = e.code,
        apiErrorCode = e.errCode ?: -1,
        message = e.message ?: ""
    )
}
