/*
 * Emits an ApiError as an ApiState.Error on a collector of user program lists.
 */
package com.dranelia.method.data.repository.program

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun FlowCollector<ApiState<List<UserProgram>>>.emitApiError(e: ApiError) {
  // A missing errCode becomes -1 and a missing message becomes an empty string.
  emit(ApiState.Error(e.code, e.errCode ?: -1, e.message.orEmpty()))
}
