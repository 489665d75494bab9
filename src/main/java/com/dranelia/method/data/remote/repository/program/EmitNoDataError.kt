/*
 * Emits a fixed ApiState.Error onto a user-program flow, with -1 for both codes and the text "No
 * data".
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<List<UserProgram>>>.emitNoDataError() {
    emit(ApiState.Error(-1, -1, "No data"))
}
