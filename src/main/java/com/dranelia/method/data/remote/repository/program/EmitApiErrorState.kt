/*
 * Emits an ApiState.Error built from a caught ApiError onto a flow of user-program lists.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<List<UserProgram>>>.emitApiErrorState(
    e: ApiError,
) {
    // A null errCode becomes -1 and a null message becomes blank text, while code passes through
    // unchanged.
    emit(
        ApiState.Error(
            e.code,
            e.errCode ?: -1,
            e.message ?: ""
        )
    )
}
