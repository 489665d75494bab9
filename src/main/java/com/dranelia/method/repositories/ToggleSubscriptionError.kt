/*
 * Turns an ApiError into an error ApiState and emits it to a collector of Boolean ApiStates.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Boolean>>.toggleSubscriptionError(e: ApiError) {
    emit(e.toErrorApiState())
}
