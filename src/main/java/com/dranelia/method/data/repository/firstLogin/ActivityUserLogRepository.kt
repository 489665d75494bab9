/*
 * Contract for upserting activity log entries and observing all of them, or the current user's, as
 * flows.
 */
package com.dranelia.method.data.repository.firstLogin

import com.dranelia.method.model.user.UserActivityLogData
import kotlinx.coroutines.flow.Flow

interface ActivityUserLogRepository {

    suspend fun addOrReplace(data: UserActivityLogData)

    fun retrieve(): Flow<List<UserActivityLogData>>

    fun retrieveCurrentUserLog(): Flow<UserActivityLogData>
}
