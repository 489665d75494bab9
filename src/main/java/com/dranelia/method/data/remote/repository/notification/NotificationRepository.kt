/*
 * Defines the notification data contract, where every operation returns a Flow of ApiState so
 * callers can observe each request's outcome.
 */
package com.dranelia.method.data.remote.repository.notification

import com.dranelia.method.api.request.DeleteNotificationRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.NotificationPreferenceResponse
import com.dranelia.method.model.notification.GetListNotificationResponse
import kotlinx.coroutines.flow.Flow

interface NotificationRepository {
    /**
     * Takes a page number, so each call fetches a single page of the list.
     */
    fun getListNotification(page: Int): Flow<ApiState<GetListNotificationResponse>>
    suspend fun doMarkAllReadNotification(): Flow<ApiState<Unit>>

    suspend fun fetchNotificationPreferences(): Flow<ApiState<List<NotificationPreferenceResponse>>>
    /**
     * Takes the preferences as a String and yields a list of preferences, unlike the mark-read and
     * delete calls, which yield Unit.
     */
    suspend fun updateNotificationPreferences(request: String): Flow<ApiState<List<NotificationPreferenceResponse>>>
    fun deleteNotification(request: DeleteNotificationRequest): Flow<ApiState<Unit>>
}
