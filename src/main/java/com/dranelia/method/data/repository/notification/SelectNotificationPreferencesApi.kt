package com.dranelia.method.data.repository.notification

import com.dranelia.method.utils.ApiSwitcherHelper

internal suspend fun selectNotificationPreferencesApi(
    repository: NotificationRepositoryImpl,
    request: String
): retrofit2.Response<com.valterel.nutrition_planner.utils.BaseApiResponse<com.dranelia.method.domain.response.NotificationPreferenceResponse>> {
    // The first provider calls the .NET API, the second the Dranelia API.
    return ApiSwitcherHelper.selectApi(
        { callDotNetNotificationPreferences(repository, request) },
        { callDraneliaNotificationPreferences(repository, request) }
    )
}
