/*
 * Emits one ApiState.Error with fixed values on the program-list flow and needs no input.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<List<UserProgram>>>.switchProgramNoDataEmitter() {
    // Both codes are -1, the same value the error emitter uses when errCode is missing.
    emit(ApiState.Error(-1, -1, "No data"))
}
