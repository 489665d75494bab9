/*
 * Emits one Success holding the programs with nulls removed, so an empty or all-null input yields
 * an empty list.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun emitUserPrograms(
    emit: FlowCollector<ApiState<List<UserProgram?>>>,
    programs: List<UserProgram?>,
) {
    val filtered = programs.filterNotNull()
    emit.emit(ApiState.Success(filtered))
}
