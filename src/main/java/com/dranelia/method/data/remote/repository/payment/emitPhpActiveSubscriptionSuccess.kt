/*
 * Emits ApiState.Success carrying the response's user field, leaving the Boolean data of
 * BaseApiResponse unread.
 */
package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ApiState<User?>>.emitPhpActiveSubscriptionSuccess(response: BaseApiResponse<Boolean>) {
    // A null user is still emitted as Success, since the flow carries User?.
    emit((ApiState.Success(response.user)))
}
