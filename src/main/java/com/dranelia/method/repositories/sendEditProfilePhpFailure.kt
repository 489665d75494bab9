/*
 * Sends a Failure carrying a fixed "Unknown Error" message as the producer's last state.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiProgressState
import com.dranelia.method.common.dataHelper.models.data.User
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<ApiProgressState<User>>.sendEditProfilePhpFailure() {
    trySend(ApiProgressState.Failure(message = "Unknown Error"))

    // Closing completes the flow after the failure.
    close()
}
