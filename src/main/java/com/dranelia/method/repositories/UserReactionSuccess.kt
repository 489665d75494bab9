/*
 * Emits the reaction response as a success state, handing the collector the server's result
 * unchanged.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.UserReactionResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<UserReactionResponse>>.emitUserReactionSuccess(response: UserReactionResponse) {
    emit(
        ApiState.success(response)
    )
}
