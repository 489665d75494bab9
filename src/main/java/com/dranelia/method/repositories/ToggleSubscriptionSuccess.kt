package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlin.Unit
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Boolean>>.toggleSubscriptionSuccess(
    response: BaseApiResponse<Unit>
) {
    // The server reports the new state in the message field.
    val isSubscribed = response.message == "subscribed"
    // Any other message, even one differing only in case, emits false, so the toggle reads as
    // unsubscribed.
    emit(ApiState.Success(isSubscribed))
}
