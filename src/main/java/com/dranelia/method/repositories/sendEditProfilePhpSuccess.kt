/*
 * Sends the given user as a Success, then closes the producer.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiProgressState
import com.dranelia.method.common.dataHelper.models.data.User
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<ApiProgressState<User>>.sendEditProfilePhpSuccess(user: User) {
    // trySend does not suspend, so the user is offered without waiting for the collector.
    trySend(ApiProgressState.Success(user))
    close()
}
