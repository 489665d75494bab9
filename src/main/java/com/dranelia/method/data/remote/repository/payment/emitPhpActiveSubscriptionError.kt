/*
 * Converts an ApiError into an ApiState error and emits it on a collector of nullable-User states.
 */
package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ApiState<User?>>.emitPhpActiveSubscriptionError(e: ApiError) {
    // Absent errCode is reported as -1, absent message as an empty string; present messages lose
    // leading and trailing whitespace.
    e.run { emit(ApiState.error(code, errCode ?: -1, message?.trim() ?: "")) }
}
