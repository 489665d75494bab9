/*
 * Routes a preference update through ApiSwitcher, handing it the dotNet and Dranelia request
 * functions as deferred lambdas so neither request is sent here.
 */
package com.dranelia.method.data.remote.repository.notification

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import retrofit2.Response

internal suspend fun NotificationRepositoryImpl.switchUpdateNotificationPreferences(
    request: String
): Response<BaseApiResponse<com.dranelia.method.data.remote.model.notification.NotificationPreferenceResponse>> {
    // The result of selectApiResponse is returned unchanged to the caller.
    return ApiSwitcher.selectApiResponse(
        { requestUpdateNotificationPreferencesDotNet(request) },
        { requestUpdateNotificationPreferencesDranelia(request) }
    )
}
