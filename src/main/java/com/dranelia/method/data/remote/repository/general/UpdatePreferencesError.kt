/*
 * Turns a failed preference update into an error state emitted on the caller's flow of Unit
 * results.
 */
package com.dranelia.method.data.remote.repository.general

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.emitUpdatePreferencesError(e: ApiError) {
    emit(e.toErrorApiState())
}
