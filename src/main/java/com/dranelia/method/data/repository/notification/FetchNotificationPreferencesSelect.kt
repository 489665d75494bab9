package com.dranelia.method.data.repository.notification

import com.dranelia.method.utils.ApiSwitcherHelper

internal class FetchNotificationPreferencesSelect(
    private val repository: NotificationRepositoryImpl
) {
    /**
     * Passes DotNet first and Dranelia second to selectApi, and returns its result unchanged.
     */
    suspend operator fun invoke() =
        ApiSwitcherHelper.selectApi(
            FetchNotificationPreferencesDotNet(repository)::invoke,
            FetchNotificationPreferencesDranelia(repository)::invoke
        )
}
