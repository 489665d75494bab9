/*
 * Emits a fixed error state on a user-programs flow, with both codes -1 and the message "No data".
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<List<UserProgram>?>>.emitNoUserProgramsData() {
    emit(ApiState.Error(-1, -1, "No data"))
}
