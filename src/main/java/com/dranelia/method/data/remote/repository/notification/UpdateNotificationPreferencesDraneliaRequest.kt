package com.dranelia.method.data.remote.repository.notification

import com.valterel.nutrition_planner.utils.BaseApiResponse
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

internal suspend fun NotificationRepositoryImpl.requestUpdateNotificationPreferencesDranelia(
    request: String
): Response<BaseApiResponse<com.dranelia.method.data.remote.model.notification.NotificationPreferenceResponse>> {
    // Same body encoding as the dotNet request, but sent through draneliaApi instead.
    return draneliaApi.updateNotificationPreferences(request.toRequestBody())
}
