/*
 * Wraps a fetched notification-list response in a success state and emits it on the collector
 * given at construction, passing the response through unchanged.
 */
package com.dranelia.method.data.repository.notification

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.notification.GetListNotificationResponse
import kotlinx.coroutines.flow.FlowCollector

class GetListNotificationSuccess(
    private val collector: FlowCollector<ApiState<GetListNotificationResponse>>
) {
    suspend operator fun invoke(apiResponse: GetListNotificationResponse) {
        collector.emit(ApiState.success(apiResponse))
    }
}
