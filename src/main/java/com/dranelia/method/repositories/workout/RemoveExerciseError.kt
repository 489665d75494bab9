/*
 * Emits whatever error ApiState the ApiError converts into on a Unit flow, the failure counterpart
 * of removeExerciseSuccess.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.removeExerciseError(e: ApiError) {
    emit(e.toErrorApiState())
}
