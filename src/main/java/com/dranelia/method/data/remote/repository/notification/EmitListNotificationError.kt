/*
 * Emits ApiState.error(), called with no arguments, into a notification list flow; unlike
 * emitApiError it passes no ApiError along.
 */
package com.dranelia.method.data.remote.repository.notification

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.notification.GetListNotificationResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetListNotificationResponse>>.emitListNotificationError() {
    emit(ApiState.error())
}
