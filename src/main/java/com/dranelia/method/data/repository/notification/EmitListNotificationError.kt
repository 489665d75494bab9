/*
 * Wraps an ApiError as an error ApiState and emits it to a collector of notification-list results.
 */
package com.dranelia.method.data.repository.notification

import com.valterel.nutrition_planner.utils.toErrorApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun emitListNotificationError(
    collector: FlowCollector<com.dranelia.method.base.androidComponent.ApiState<com.dranelia.method.model.notification.GetListNotificationResponse>>,
    e: com.valterel.nutrition_planner.utils.ApiError
) {
    // This suspends until the collector takes the value.
    collector.emit(toErrorApiState(e))
}
