/*
 * Emits a successful user-programs state from a list that may hold null entries.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<List<UserProgram>?>>.emitUserPrograms(list: List<UserProgram?>) {
    // Null entries are dropped, so [a, null, b] is emitted as [a, b].
    emit(ApiState.Success(list.filterNotNull()))
}
