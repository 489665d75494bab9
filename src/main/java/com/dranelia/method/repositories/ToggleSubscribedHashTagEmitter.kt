/*
 * Emits a hashtag toggle response as a success, taking the subscribed flag from the server's
 * message.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.ToggleSubscribeHashTagData
import com.valterel.nutrition_planner.utils.BaseApiResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emit api success.
 *
 */
suspend fun FlowCollector<ApiState<ToggleSubscribeHashTagData>>.emitToggleSubscribedHashTag(
    response: BaseApiResponse<Any>
) {
    // Only this exact message, after trimming, means subscribed; any other text or a null message
    // gives false.
    val isAddedToSubscription =
        if (response.message?.trim() == "Hashtag is added to subscrition list successfully.") {
            true
        } else {
            false
        }

    // Success is emitted even when the flag is false; a null message becomes an empty string.
    emit(ApiState.Success(data = ToggleSubscribeHashTagData
        (
        isSubscribed = isAddedToSubscription,
        message = response.message?.trim() ?: ""
    )))
}
