/*
 * Emits an error ApiState built from an ApiError into the workout-history flow collector given at
 * construction.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.UserWorkoutHistoryResponse
import kotlinx.coroutines.flow.FlowCollector

class UserWorkoutHistoryApiErrorEmit (
    private val collector: FlowCollector<ApiState<UserWorkoutHistoryResponse>>
) {
  suspend operator fun invoke(e: ApiError) {
      // The content of the emitted state comes entirely from the toErrorApiState extension.
      collector.emit(e.toErrorApiState())
  }
}
