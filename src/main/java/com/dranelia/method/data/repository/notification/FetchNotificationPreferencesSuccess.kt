/*
 * Unwraps the settings list from a preference response and emits it as a success state, or emits
 * an error state built from errorBodyNull when the list cannot be reached.
 */
package com.dranelia.method.data.repository.notification

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.NotificationPreferenceResponse
import kotlinx.coroutines.flow.FlowCollector

internal class FetchNotificationPreferencesSuccess(
    private val collector: FlowCollector<ApiState<List<NotificationPreferenceResponse>>>
) {
    suspend operator fun invoke(response: BaseApiResponse<com.dranelia.method.domain.response.NotificationPreferenceResponse>) {
        // A null data or null settings both fall to the elvis branch; emit returns Unit, so one
        // state is emitted per call, and an empty list still counts as success.
        response.data?.settings?.let { settings ->
            collector.emit(ApiState.Success(settings))
        } ?: collector.emit(ApiError.errorBodyNull().toErrorApiState())
    }
}
