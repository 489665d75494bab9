/*
 * Converts an ApiError into an ApiState.Error emitted on the user-program list flow.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun removeUserProgramsError(
    collector: FlowCollector<ApiState<List<UserProgram>>>, 
    error: ApiError)
{
    // A null errCode falls back to -1 and a null message to an empty string.
    collector.emit(ApiState.Error(
        error.code,
        error.errCode ?: -1,
        error.message ?: ""
    ))
}
