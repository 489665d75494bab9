/*
 * Stores activity log entries as one JSON array under a single AppDataStore key, one entry per
 * email. A write takes the first emitted list, replaces or appends, and saves the whole list back.
 * Reads decode the stored string on each emission, and the current user's entry is matched by the
 * email that DataManager reports.
 */
package com.dranelia.method.data.repository.firstLogin

import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.user.UserActivityLogData
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class ActivityUserLogRepositoryImpl(
    val gson: Gson,
    private val appDataStore: AppDataStore
) : ActivityUserLogRepository{

    private val key: String = "login_logs"

    override suspend fun addOrReplace(data: UserActivityLogData) {
        (retrieve().firstOrNull()?.toMutableList() ?: mutableListOf()).let { activityUserLogs ->
            val index = activityUserLogs.indexOfFirst {
                it.userEmail == data.userEmail
            }
            if (index >= 0 && index < activityUserLogs.size) {
                activityUserLogs[index] = data
            } else {
                activityUserLogs.add(data)
            }
            appDataStore.saveObjAsStringByKey(key, activityUserLogs)
        }
    }

    override fun retrieve(): Flow<List<UserActivityLogData>> {
        return appDataStore.getStringBy(key).map {
            // A stored string that is null, empty, whitespace-only or not parseable by Gson yields
            // an empty list rather than an error.
            if (it.isNullOrBlank()) listOf()
            else try {
                gson.fromJson(
                    it,
                    Array<UserActivityLogData>::class.java
                ).toList()
            } catch (e : Exception) {
                e.printDebugStackTrace()
                listOf()
            }
        }
    }

    override fun retrieveCurrentUserLog(): Flow<UserActivityLogData> {
        return retrieve().map {
            // A missing current user, a null or blank email, or no matching entry all emit a
            // default UserActivityLogData instead of null.
            getCurrentUser()?.user_email?.let { email ->
                if (email.isNotBlank()) {
                    it.firstOrNull {
                        it.userEmail == email
                    }
                } else null
            } ?: UserActivityLogData()
        }
    }

    private fun getCurrentUser(): User? {
        return DataManager.getInstance().currentUser
    }

}
