package com.dranelia.method.data.remote.repository.notification

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.notification.NotificationPreferenceResponse
import retrofit2.Response

class FetchPreferencesApiRequest(
    private val repository: NotificationRepositoryImpl
) {
    suspend operator fun invoke(): Response<BaseApiResponse<NotificationPreferenceResponse>> {
        // The same preference fetch against draneliaApi, returned unchecked for the caller to
        // inspect.
        return repository.draneliaApi.fetchNotificationPreferences()
    }
}
