/*
 * Emits a bare error ApiState with no ApiError attached into the workout-history flow collector,
 * for failures that carry no API details.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.UserWorkoutHistoryResponse
import kotlinx.coroutines.flow.FlowCollector

class UserWorkoutHistoryErrorEmit (
    private val collector: FlowCollector<ApiState<UserWorkoutHistoryResponse>>
) {
  suspend operator fun invoke() {
      collector.emit(ApiState.error())
  }
}
