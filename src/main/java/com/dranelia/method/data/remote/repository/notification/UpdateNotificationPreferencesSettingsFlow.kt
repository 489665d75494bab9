/*
 * Turns a preference-update response into one flow emission. The settings list inside the response
 * data becomes a Success state; anything missing becomes a body-null error.
 */
package com.dranelia.method.data.remote.repository.notification

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.NotificationPreferenceResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<out List<NotificationPreferenceResponse>>>.emitNotificationPreferenceSettings(
    response: BaseApiResponse<com.dranelia.method.data.remote.model.notification.NotificationPreferenceResponse>
) {
    // The safe call makes a null data object and a null settings list both take the error branch
    // below.
    val settings = response.data?.settings
    if (settings != null) {
        emit(ApiState.Success(settings))
    } else {
        emit(ApiError.errorBodyNull().toErrorApiState())
    }
}
