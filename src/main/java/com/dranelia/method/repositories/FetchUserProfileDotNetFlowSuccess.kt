/*
 * Caches a fetched user in the repository, then emits it as a success state.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User

import kotlinx.coroutines.flow.FlowCollector

private class FetchUserProfileDotNetFlowSuccess(
    private val repository: UserProfileRepositoryImpl,
    private val collector: FlowCollector<ApiState<User>>
){
    suspend operator fun invoke(user: User) {
        // Placed before the emit so that a collector that throws cannot skip the cache call.
        repository.cacheUserData(user)
        collector.emit(ApiState.success(user))
    }
}
