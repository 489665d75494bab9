/*
 * Declares dashboard data access: a remote dashboard fetch, a remote preload fetch, and a local
 * preload cache that can be written, cleared and observed.
 */
package com.dranelia.method.data.repository.dashboard

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.entities.PreloadEntity
import com.dranelia.method.model.home.DashboardRequest
import com.dranelia.method.model.home.DashboardResponse
import com.dranelia.method.model.home.PreloadProgramsAndWorkoutsResponse
import kotlinx.coroutines.flow.Flow

interface HomeRepository {
    fun fetchDashboard(request: DashboardRequest): Flow<ApiState<DashboardResponse>>
    fun fetchRemotePreloadData(): Flow<ApiState<PreloadProgramsAndWorkoutsResponse>>
    /**
     * Writing and clearing the cache suspend and report their result as a Boolean, while the Flow
     * from getPreloadCache may emit null.
     */
    suspend fun cachePreloadData(cache: PreloadEntity): Boolean
    suspend fun clearPreloadCache(): Boolean
    fun getPreloadCache(): Flow<PreloadEntity?>
}
