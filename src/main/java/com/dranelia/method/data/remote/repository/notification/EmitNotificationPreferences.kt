/*
 * Unwraps a preferences API response into the settings list that a preferences flow carries,
 * emitting either a success or an error state.
 */
package com.dranelia.method.data.remote.repository.notification

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.notification.NotificationPreferenceResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<List<com.dranelia.method.model.NotificationPreferenceResponse>>>.emitNotificationPreferences(
    response: BaseApiResponse<NotificationPreferenceResponse>
) {
    // data and settings are both nullable here; if either is null, the errorBodyNull branch runs
    // instead of an empty success.
    val settings = response.data?.settings
    if (settings != null) {
        emit(ApiState.Success(settings))
    } else {
        emit(ApiError.errorBodyNull().toErrorApiState())
    }
}
