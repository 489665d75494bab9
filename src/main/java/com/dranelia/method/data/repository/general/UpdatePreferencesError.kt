/*
 * Reports a failed preferences update by emitting, on the collecting flow, the error state that
 * toErrorApiState builds from the ApiError.
 */
package com.dranelia.method.data.repository.general

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.updatePreferencesError(e: ApiError) {
    emit(toErrorApiState(e))
}
