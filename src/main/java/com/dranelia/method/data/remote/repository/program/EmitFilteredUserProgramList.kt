/*
 * Wraps the given UserProgram list, with null entries dropped, in ApiState.Success and emits it
 * once to the collector.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits a filtered list of UserProgram.
 */
private suspend fun FlowCollector<ApiState<List<UserProgram>>>.emitFilteredUserProgramList(list: List<UserProgram>) {
    val filteredList = list.filterNotNull()
    // Only a Success state is emitted here; errors are not handled.
    emit(ApiState.Success(filteredList))
}
