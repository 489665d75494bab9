/*
 * Forwards a list request to dotNetApi.getListNotification unchanged, returning whatever that call
 * returns.
 */
package com.dranelia.method.data.remote.repository.notification

import com.dranelia.method.model.notification.GetListNotificationRequest

internal suspend fun NotificationRepositoryImpl.getListNotificationFromDotNet(
    request: GetListNotificationRequest
) =  dotNetApi.getListNotification(request)
