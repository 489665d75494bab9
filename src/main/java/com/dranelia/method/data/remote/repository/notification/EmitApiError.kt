/*
 * Emits an already-built ApiError into a flow of notification preference lists as an error
 * ApiState, converted by toErrorApiState.
 */
package com.dranelia.method.data.remote.repository.notification

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.NotificationPreferenceResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<List<NotificationPreferenceResponse>>>.emitApiError(
    error: ApiError
) {
    emit(error.toErrorApiState())
}
