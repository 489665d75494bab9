/*
 * Sends a raw preference-update string to dotNetApi, encoding it as an OkHttp request body; the
 * caller gets the unprocessed Retrofit response.
 */
package com.dranelia.method.data.remote.repository.notification

import com.valterel.nutrition_planner.utils.BaseApiResponse
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

internal suspend fun NotificationRepositoryImpl.requestUpdateNotificationPreferencesDotNet(
    request: String
): Response<BaseApiResponse<com.dranelia.method.data.remote.model.notification.NotificationPreferenceResponse>> {
    // toRequestBody with no argument attaches no media type and encodes the string as UTF-8.
    return dotNetApi.updateNotificationPreferences(request.toRequestBody())
}
