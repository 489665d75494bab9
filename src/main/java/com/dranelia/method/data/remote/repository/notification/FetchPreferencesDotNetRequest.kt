/*
 * Fetches notification preferences from the repository's dotNetApi and returns the raw Retrofit
 * response unchecked, so status and body checks fall to the caller.
 */
package com.dranelia.method.data.remote.repository.notification

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.notification.NotificationPreferenceResponse
import retrofit2.Response

class FetchPreferencesDotNetRequest(
    private val repository: NotificationRepositoryImpl
) {
    suspend operator fun invoke(): Response<BaseApiResponse<NotificationPreferenceResponse>> {
        return repository.dotNetApi.fetchNotificationPreferences()
    }
}
