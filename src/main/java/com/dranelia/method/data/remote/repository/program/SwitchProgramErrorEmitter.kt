/*
 * Turns one ApiError into a single ApiState.Error emitted on the program-list flow.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<List<UserProgram>>>.switchProgramErrorEmitter(e: ApiError) {
    // A missing errCode becomes -1 and a missing message becomes an empty message.
    emit(ApiState.Error(e.code, e.errCode ?: -1, e.message ?: ""))
}
