/*
 * Turns an ApiError into an ApiState error and emits it on a flow whose success type is a nullable
 * User.
 */
package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ApiState<User?>>.emitDotNetActiveSubscriptionError(e: ApiError) {
    // A null errCode becomes -1 and a null message becomes an empty string; otherwise the message
    // is trimmed, e.g. " Expired\n" is emitted as "Expired".
    e.run { emit(ApiState.error(code, errCode ?: -1, message?.trim() ?: "")) }
}
