/*
 * Serves the notification list by page, reading and writing notification preferences, marking all
 * notifications read and deleting notifications, each as a flow from NotificationRepository
 * returned without mapping, retrying or caching.
 */
package com.dranelia.method.domain.usecase.notification

import com.dranelia.method.api.request.DeleteNotificationRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.repository.notification.NotificationRepository
import com.dranelia.method.model.NotificationPreferenceResponse
import com.dranelia.method.model.notification.GetListNotificationResponse
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow

/**
 * Hands each call to the repository. The preference list is sent as its JSON text, the form the
 * repository's update takes.
 */
class NotificationUseCaseImpl(
    private val notificationRepository: NotificationRepository,
    private val gson: Gson,
) : NotificationUseCase {

    /**
     * Not suspend: the flow is only built here, and the page number goes through unchanged.
     */
    override fun fetchListNotificationData(page: Int): Flow<ApiState<GetListNotificationResponse>> =
        notificationRepository.getListNotification(page)

    /**
     * Gson writes the list as a JSON array, so an empty list is sent as [].
     */
    override suspend fun updateNotificationPreferences(
        notificationPreferenceResponses: List<NotificationPreferenceResponse>
    ): Flow<ApiState<List<NotificationPreferenceResponse>>> =
        notificationRepository.updateNotificationPreferences(gson.toJson(notificationPreferenceResponses))

    override suspend fun fetchNotificationPreferences(): Flow<ApiState<List<NotificationPreferenceResponse>>> =
        notificationRepository.fetchNotificationPreferences()

    override suspend fun doMarkAllReadNotification(): Flow<ApiState<Unit>> =
        notificationRepository.doMarkAllReadNotification()

    /**
     * notificationIds is sent as one string as given; a null isDeleteAll is passed into the
     * request as null.
     */
    override suspend fun deleteNotification(notificationIds: String, isDeleteAll: Boolean?): Flow<ApiState<Unit>> =
        notificationRepository.deleteNotification(
            DeleteNotificationRequest(notificationIds = notificationIds, isDeleteAll = isDeleteAll)
        )
}
