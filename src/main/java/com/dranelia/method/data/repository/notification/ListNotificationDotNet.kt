/*
 * Sends the stored list request to the repository's dotNetApi and returns the raw Retrofit
 * response, leaving status and body checks to the caller.
 */
package com.dranelia.method.data.repository.notification

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.notification.GetListNotificationRequest
import com.dranelia.method.model.notification.GetListNotificationResponse
import retrofit2.Response

class ListNotificationDotNet(
    private val repository: NotificationRepositoryImpl,
    private val requestBody: GetListNotificationRequest
) {
    /**
     * Nothing is caught here, so exceptions from the call reach the caller.
     */
    suspend operator fun invoke(): Response<BaseApiResponse<GetListNotificationResponse>> =
        repository.dotNetApi.getListNotification(requestBody)
}
