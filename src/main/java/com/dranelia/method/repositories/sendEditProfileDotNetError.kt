/*
 * Sends an ApiError, mapped by toProgressApiState, into the producer's channel as its final state.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toProgressApiState
import com.dranelia.method.base.androidComponent.ApiProgressState
import com.dranelia.method.common.dataHelper.models.data.User
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<ApiProgressState<User>>.sendEditProfileDotNetError(e: ApiError) {
    trySend(e.toProgressApiState())
    // Closing ends the flow for collectors once they receive the state sent above.
    close()
}
