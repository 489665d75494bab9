/*
 * Converts an ApiError into an error ApiState and emits it into a flow collector of
 * UserReactionResponse states, as ForumDataErrorHandler does for forum data.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.UserReactionResponse
import kotlinx.coroutines.flow.FlowCollector

internal class UserReactionErrorHandler(
    private val collector: FlowCollector<ApiState<UserReactionResponse>>
) {
    /**
     * This must run inside the collecting flow, and it suspends until the emitted state is
     * accepted downstream.
     */
    suspend operator fun invoke(apiError: ApiError) {
        collector.emit(apiError.toErrorApiState())
    }
}
