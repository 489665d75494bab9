/*
 * Turns an ApiError into an error state with toErrorApiState and emits it into a flow of set-type
 * lists, the failure counterpart of emitSetTypeListSuccess.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.workout.GetSetTypeItemResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<List<GetSetTypeItemResponse>>>.emitSetTypeListError(
    e: ApiError
) {
    emit(e.toErrorApiState())
}
