/*
 * Turns an ApiError into an ApiState.Error on the user-programs flow.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal class UserProgramsErrorEmitter(
    private val collector: FlowCollector<ApiState<List<UserProgram>>>
) {
    suspend operator fun invoke(e: ApiError) {
        // A missing errCode becomes -1 and a missing message becomes an empty string, so the
        // emitted Error never holds nulls.
        collector.emit(ApiState.Error(e.code, e.errCode ?: -1, e.message ?: ""))
    }
}
