/*
 * Converts an ApiError into one emitted ApiState.Error that keeps its code. A missing error code
 * becomes -1, and a null message becomes an empty string.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun emitUserProgramsError(
    emit: FlowCollector<ApiState<List<UserProgram?>>>,
    e: ApiError,
) {
    emit.emit(
        ApiState.Error(
            apiCode = e.code,
            apiErrorCode = e.errCode ?: -1,
            message = e.message ?: ""
        )
    )
}
