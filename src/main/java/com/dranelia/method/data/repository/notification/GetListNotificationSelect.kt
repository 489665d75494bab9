package com.dranelia.method.data.repository.notification

import com.dranelia.method.model.notification.GetListNotificationRequest
import com.dranelia.method.utils.ApiSwitcherHelper

internal class GetListNotificationSelect(
    private val page: Int,
    private val repository: NotificationRepositoryImpl
) {
    /**
     * The result is typed Any?, so callers must cast it before using the response.
     */
    suspend operator fun invoke(): Any? {
        // Both backends receive the same request instance
        val request = GetListNotificationRequest(page)
        // DotNet goes first and Dranelia second. The page is placed into the request unchanged.
        return ApiSwitcherHelper.selectApi(
            ListNotificationDotNet(
                repository = repository,
                requestBody = request
            )::invoke,
            ListNotificationDranelia(
                repository = repository,
                requestBody = request
            )::invoke
        )
    }
}
