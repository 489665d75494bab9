/*
 * Turns an ApiError from the notification-preference fetch into an error ApiState and emits it on
 * the flow collector passed in at construction.
 */
package com.dranelia.method.data.repository.notification

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.NotificationPreferenceResponse
import kotlinx.coroutines.flow.FlowCollector

class FetchNotificationPreferencesError(
    private val collector: FlowCollector<ApiState<List<NotificationPreferenceResponse>>>
) {
    /**
     * Each call emits exactly one error state.
     */
    suspend operator fun invoke(exception: ApiError) {
        collector.emit(exception.toErrorApiState())
    }
}
