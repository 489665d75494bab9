/*
 * Sends the serialized preferences update through the repository's draneliaApi instead, returning
 * the unprocessed Retrofit response.
 */
package com.dranelia.method.data.repository.notification

import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun callDraneliaNotificationPreferences(
    repository: NotificationRepositoryImpl,
    request: String
): retrofit2.Response<com.valterel.nutrition_planner.utils.BaseApiResponse<com.dranelia.method.domain.response.NotificationPreferenceResponse>> {
    // The body is built without a media type and is encoded as UTF-8.
    return repository.draneliaApi.updateNotificationPreferences(
        request.toRequestBody()
    )
}
