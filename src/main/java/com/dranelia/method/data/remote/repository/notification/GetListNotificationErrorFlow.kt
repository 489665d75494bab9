/*
 * Converts an ApiError into its error ApiState and emits it to a collector of notification-list
 * states, so list flows report failures in one shape.
 */
package com.dranelia.method.data.remote.repository.notification

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.notification.GetListNotificationResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetListNotificationResponse>>.emitGetListNotificationError(e: ApiError) {
    emit(e.toErrorApiState())
}
