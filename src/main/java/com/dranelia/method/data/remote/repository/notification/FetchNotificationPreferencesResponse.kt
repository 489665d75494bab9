package com.dranelia.method.data.remote.repository.notification

import com.dranelia.method.base.androidComponent.utils.ApiSwitcher

/**
 * The DotNet fetch is passed first and the Dranelia fetch second; selectApiResponse receives them
 * by position, so keep this order.
 */
internal suspend fun NotificationRepositoryImpl.fetchNotificationPreferencesResponse() =
    ApiSwitcher.selectApiResponse(
        { FetchPreferencesDotNetRequest(this)() },
        { FetchPreferencesApiRequest(this)() }
    )
