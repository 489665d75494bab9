/*
 * Emits a fetched notification list page into its flow wrapped as ApiState.success, passing the
 * response object through unchanged.
 */
package com.dranelia.method.data.remote.repository.notification

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.notification.GetListNotificationResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetListNotificationResponse>>.emitListNotification(
    data: GetListNotificationResponse
) {
    emit(ApiState.success(data))
}
