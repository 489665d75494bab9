/*
 * Sends the mark-all-read request through ApiSwitcher.selectApiResponse and returns its Retrofit
 * response unchecked.
 */
package com.dranelia.method.data.remote.repository.notification

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import retrofit2.Response

class MarkAllReadSwitch(
    private val repository: NotificationRepositoryImpl
) {
    /**
     * Both calls are passed as lambdas, so a request runs only if selectApiResponse invokes its
     * lambda.
     */
    suspend operator fun invoke(): Response<BaseApiResponse<Unit>> {
        // First request targets the .NET backend, second the regular API
        return ApiSwitcher.selectApiResponse(
            { repository.dotNetApi.doMarkAllReadNotification() },
            { repository.draneliaApi.doMarkAllReadNotification() }
        )
    }
}
