/*
 * Keeps user activity logs as one JSON string under a fixed key in AppDataStore, with at most one
 * entry per email. A write takes the first stored value, replaces or appends, then saves the full
 * list back. Reads turn blank or unparsable strings into an empty list, and the current-user flow
 * picks the entry for the signed-in email or falls back to a default.
 */
package com.dranelia.method.data.remote.repository.firstLogin

import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.user.UserActivityLogData
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class ActivityUserLogRepositoryImpl(private val gson: Gson,
                                    private val appDataStore: AppDataStore)
    : ActivityUserLogRepository {

    private val key = "login_logs"
    override suspend fun addOrReplace(data: UserActivityLogData) {
        val logs = retrieve().firstOrNull()?.toMutableList() ?: mutableListOf()

        val index = logs.indexOfFirst { it.userEmail == data.userEmail }
        // indexOfFirst gives -1 when no email matches, so the entry is appended; a match is
        // replaced in place, keeping the list length unchanged.
        if (index in 0 until logs.size) {
            logs[index] = data
        } else {
            logs.add(data)
        }

        appDataStore.saveObjAsStringByKey(key, logs)
    }

    override fun retrieve(): Flow<List<UserActivityLogData>> = appDataStore.getStringBy(key).map {
        if (!it.isNullOrBlank())
            try {
                val logs = gson.fromJson(it, Array<UserActivityLogData>::class.java)
                logs.toList()
            } catch (e: Exception) {
                printDebugStackTrace(e)
                emptyList()
            }
        else emptyList()
    }

    private fun getCurrentUser(): User? {
        return DataManager.instance.getCurrentUser()
    }

    override fun retrieveCurrentUserLog(): Flow<UserActivityLogData> = retrieve().map {
        val email = getCurrentUser()?.userEmail
        // Without a signed-in user email, fall back to an empty log
        val log = if (!email.isNullOrBlank()) it.find { data -> data.userEmail == email } else null
        log ?: UserActivityLogData()
    }
}
