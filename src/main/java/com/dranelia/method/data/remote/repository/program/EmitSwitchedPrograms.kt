/*
 * Emits a successful ApiState that carries the given programs.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<List<UserProgram>>>.emitSwitchedPrograms(
    programs: List<UserProgram?>,
) {
    // Null entries are dropped, so the emitted list can be shorter than the input or even empty.
    emit(ApiState.Success(programs.filterNotNull()))
}
