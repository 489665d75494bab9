/*
 * Wraps a workout-history response in a success ApiState and emits it to the flow collector given
 * at construction, without checking it first.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.UserWorkoutHistoryResponse
import kotlinx.coroutines.flow.FlowCollector

class UserWorkoutHistorySuccessEmit (
    private val collector: FlowCollector<ApiState<UserWorkoutHistoryResponse>>
) {
  suspend operator fun invoke(response: UserWorkoutHistoryResponse) {
      collector.emit(ApiState.success(response))
  }
}
