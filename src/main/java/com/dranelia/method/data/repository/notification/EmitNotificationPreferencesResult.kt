/*
 * Maps a preferences API response onto a flow, emitting the settings list as Success or an error
 * state when it is absent.
 */
package com.dranelia.method.data.repository.notification

import com.valterel.nutrition_planner.utils.toErrorApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun emitNotificationPreferencesResult(
    collector: FlowCollector<com.dranelia.method.base.androidComponent.ApiState<List<com.dranelia.method.model.NotificationPreferenceResponse>>>,
    response: com.valterel.nutrition_planner.utils.BaseApiResponse<com.dranelia.method.domain.response.NotificationPreferenceResponse>
) {
    val data = response.data
    val settings = data?.settings
    // A null data and a null settings both go to the else branch, while an empty list still counts
    // as Success.
    if (settings != null) {
        collector.emit(com.dranelia.method.base.androidComponent.ApiState.Success(settings))
    } else {
        collector.emit(toErrorApiState(com.valterel.nutrition_planner.utils.ApiError.errorBodyNull()))
    }
}
