/*
 * Emits a fixed "No data" ApiState.Error, with -1 for both codes, on a collector of user program
 * lists.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun FlowCollector<ApiState<List<UserProgram>>>.emitNoDataError() {
  emit(ApiState.Error(-1, -1, "No data"))
}
