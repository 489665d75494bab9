/*
 * Wraps a list of user programs in ApiState.Success and emits it once on the flow.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<List<UserProgram>>>.switchProgramSuccessEmitter(
    list: List<UserProgram>,
) {
    // filterNotNull drops any null entries and builds a new list, so the caller's list itself
    // isn't emitted.
    emit(ApiState.Success(list.filterNotNull()))
}
