/*
 * Declares dashboard fetching and a preload workflow. Remote preload data is fetched, stored as a
 * PreloadEntity cache, read back as a Flow that may emit null when nothing is cached, and cleared.
 * Cache writes and clears report success as a Boolean.
 */
package com.dranelia.method.data.remote.repository.dashboard

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.local.entities.PreloadEntity
import com.dranelia.method.model.home.DashboardRequest
import com.dranelia.method.model.home.DashboardResponse
import com.dranelia.method.model.home.PreloadProgramsAndWorkoutsResponse
import kotlinx.coroutines.flow.Flow

interface HomeRepository {
     fun fetchDashboard(request: DashboardRequest): Flow<ApiState<DashboardResponse>>
     fun fetchRemotePreloadData(): Flow<ApiState<PreloadProgramsAndWorkoutsResponse>>
     suspend fun clearPreloadCache(): Boolean
     suspend fun cachePreloadData(cache: PreloadEntity): Boolean
     fun getPreloadCache(): Flow<PreloadEntity?>
}
