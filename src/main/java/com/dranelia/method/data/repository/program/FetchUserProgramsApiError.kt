/*
 * Turns a caught ApiError into an ApiState.Error emission on a user-programs flow.
 */
package com.dranelia.method.data.repository.program

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<List<UserProgram>?>>.emitUserProgramsApiError(e: ApiError) {
    // A null errCode becomes -1 and a null message becomes an empty string.
    emit(ApiState.Error(e.code, e.errCode ?: -1, e.message ?: ""))
}
