/*
 * Converts an ApiError into its error ApiState and emits it to collectors expecting a list of
 * notification preference results after an update.
 */
package com.dranelia.method.data.remote.repository.notification

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.NotificationPreferenceResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<out List<NotificationPreferenceResponse>>>.emitNotificationPreferencesError(
    e: ApiError
) {
    emit(e.toErrorApiState())
}
