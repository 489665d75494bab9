/*
 * Turns an ApiError from a program reset into an ApiState.Error on a Unit flow.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun resetProgramError(
    collector: FlowCollector<ApiState<Unit>>, 
    error: ApiError)
{
    // A null errCode becomes -1 and a null message becomes an empty string.
    collector.emit(ApiState.Error(
        error.code,
        error.errCode ?: -1,
        error.message ?: ""
    ))
}
