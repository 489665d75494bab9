package com.dranelia.method.data.remote.repository.notification

import com.dranelia.method.model.notification.GetListNotificationRequest

/**
 * Passes the request through unchanged; the result type follows draneliaApi.getListNotification.
 */
internal suspend fun NotificationRepositoryImpl.getListNotificationFromDranelia(
    request: GetListNotificationRequest
) =  draneliaApi.getListNotification(request)
