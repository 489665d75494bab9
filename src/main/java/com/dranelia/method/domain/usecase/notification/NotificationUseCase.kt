/*
 * Declares the notification operations: a paged list fetch, reading and updating notification
 * preferences, marking all as read and deleting notifications, each reported as a flow of API
 * states.
 */
package com.dranelia.method.domain.usecase.notification

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.NotificationPreferenceResponse
import com.dranelia.method.model.notification.GetListNotificationResponse

import kotlinx.coroutines.flow.Flow

interface NotificationUseCase {

    fun fetchListNotificationData(
        page: Int
    ): Flow<ApiState<GetListNotificationResponse>>

    suspend fun updateNotificationPreferences(
        notificationPreferenceResponses: List<NotificationPreferenceResponse>
    ): Flow<ApiState<List<NotificationPreferenceResponse>>>

    suspend fun fetchNotificationPreferences(): Flow<ApiState<List<NotificationPreferenceResponse>>>

    suspend fun doMarkAllReadNotification(): Flow<ApiState<Unit>>

    /**
     * The ids are passed as a single string, and isDeleteAll is nullable and defaults to false.
     */
    suspend fun deleteNotification(notificationIds: String, isDeleteAll: Boolean? = false): Flow<ApiState<Unit>>
}
