/*
 * Presents an ApiResponse state flow as a User state flow by collecting the upstream through a
 * mapping collector.
 */
package com.dranelia.method.repositories

import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class FetchUserProfilePhpFlow(
    private val upstream : Flow<ApiState<ApiResponse>>,
    private val repository: UserProfileRepositoryImpl
) : Flow<ApiState<User>> {
    override suspend fun collect(collector: FlowCollector<ApiState<User>>) {
        // Each call to collect starts its own upstream collection.
        upstream.collect(FetchUserProfilePhpMapCollector<ApiState<ApiResponse>>(collector, repository))
    }
}
