/*
 * Keeps the notification cache in the app data store as a string under one key. The cache method
 * writes the object, retrieve parses each emitted string back with Gson, and clear removes the
 * entry.
 */
package com.dranelia.method.domain.usecase.notification

import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.notifications.model.NotificationCacheData
import com.google.gson.Gson

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class NotificationCacheUseCaseImpl(
    private val dataStore: AppDataStore,
    private val gson: Gson,
) : NotificationCacheUseCase {
    override suspend fun cache(data: NotificationCacheData) {
        dataStore.saveObjAsStringByKey(
            key = KEY_CACHE_NOTIFICATIONS,
            obj = data
        )
    }

    override suspend fun retrieve(): Flow<NotificationCacheData?> {
        return dataStore.getStringBy(key = KEY_CACHE_NOTIFICATIONS).map {
            // A string that fails to parse is passed to printDebugStackTrace and emitted as null,
            // so the flow keeps going instead of failing.
            try {
                gson.fromJson(it, NotificationCacheData::class.java)
            } catch (e: Exception) {
                printDebugStackTrace(e)
                null
            }
        }
    }

    override suspend fun clear() {
        dataStore.clearStringByKey(
            key = KEY_CACHE_NOTIFICATIONS
        )
    }
}
