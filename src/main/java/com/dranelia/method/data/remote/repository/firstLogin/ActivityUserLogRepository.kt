/*
 * Declares storage for per-user activity logs, with a suspend write plus flows reading all logs or
 * the current user's log.
 */
package com.dranelia.method.data.remote.repository.firstLogin

import com.dranelia.method.model.user.UserActivityLogData
import kotlinx.coroutines.flow.Flow

interface ActivityUserLogRepository {
    suspend fun addOrReplace(data: UserActivityLogData)
    fun retrieve(): Flow<List<UserActivityLogData>>
    fun retrieveCurrentUserLog(): Flow<UserActivityLogData>
}
