/*
 * Wraps the user field of a BaseApiResponse<Boolean> in ApiState.Success and emits it; only
 * response.user is read here.
 */
package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ApiState<User?>>.emitDotNetActiveSubscriptionSuccess(response: BaseApiResponse<Boolean>) {
    // ApiState<User?> lets a null user pass through as a success.
    emit((ApiState.Success(response.user)))
}
