/*
 * Declares how one cached notification snapshot is stored, read back and cleared, all under the
 * key defined here.
 */
package com.dranelia.method.domain.usecase.notification

import com.dranelia.method.ui.notifications.model.NotificationCacheData

import kotlinx.coroutines.flow.Flow

const val KEY_CACHE_NOTIFICATIONS = "KEY_CACHE_NOTIFICATIONS"

interface NotificationCacheUseCase {
    suspend fun cache(data: NotificationCacheData)
    suspend fun retrieve(): Flow<NotificationCacheData?>
    suspend fun clear()
}
