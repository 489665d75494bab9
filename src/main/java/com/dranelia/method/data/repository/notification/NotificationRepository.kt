/*
 * Defines the notification data operations; each returns a Flow of ApiState values for callers to
 * collect.
 */
package com.dranelia.method.data.repository.notification

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.request.DeleteNotificationRequest
import com.dranelia.method.model.NotificationPreferenceResponse
import com.dranelia.method.model.notification.GetListNotificationResponse
import kotlinx.coroutines.flow.Flow

interface NotificationRepository {
    fun deleteNotification(request: DeleteNotificationRequest): Flow<ApiState<Unit>>
    /**
     * Declared suspend, so it must be called from a coroutine before its flow is collected.
     */
    suspend fun doMarkAllReadNotification(): Flow<ApiState<Unit>>
    suspend fun fetchNotificationPreferences(): Flow<ApiState<List<NotificationPreferenceResponse>>>
    /**
     * Takes the preferences as a single String and yields the resulting preference list.
     */
    suspend fun updateNotificationPreferences(request: String): Flow<ApiState<List<NotificationPreferenceResponse>>>
    fun getListNotification(page: Int): Flow<ApiState<GetListNotificationResponse>>

}
