/*
 * Wraps a page number in a request and lets ApiSwitcher.selectApiResponse pick which list fetch to
 * use.
 */
package com.dranelia.method.data.remote.repository.notification

import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.notification.GetListNotificationRequest

internal suspend fun NotificationRepositoryImpl.getListNotificationPage(page: Int) =
    GetListNotificationRequest(page).run {
        // Here this@run is the request, not the repository; the DotNet fetch stays first and the
        // Dranelia fetch second.
        ApiSwitcher.selectApiResponse(
            { getListNotificationFromDotNet(this@run) },
            { getListNotificationFromDranelia(this@run) }
        )
    }
