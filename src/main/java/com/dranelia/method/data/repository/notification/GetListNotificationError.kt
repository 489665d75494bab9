/*
 * Emits a generic error state on the notification-list flow; it takes no argument, so no detail of
 * the failure reaches the collector.
 */
package com.dranelia.method.data.repository.notification

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.notification.GetListNotificationResponse
import kotlinx.coroutines.flow.FlowCollector

class GetListNotificationError(
    private val collector: FlowCollector<ApiState<GetListNotificationResponse>>
) {
    suspend operator fun invoke() {
        collector.emit(ApiState.error())
    }
}
