/*
 * Lets a collector of unit API states emit a failure by converting an ApiError with
 * toErrorApiState; on the JVM the method is named emitUpdateWorkoutError.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

@JvmName("emitUpdateWorkoutError")
internal suspend inline fun FlowCollector<ApiState<Unit>>.emitError(e: ApiError) {
    emit(e.toErrorApiState())
}
