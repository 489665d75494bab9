package com.dranelia.method.data.remote.repository.notification

import com.valterel.nutrition_planner.utils.ApiHelper
import com.dranelia.method.api.request.DeleteNotificationRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.model.NotificationPreferenceResponse
import com.dranelia.method.model.notification.GetListNotificationResponse
import com.dranelia.method.network.base.ApiErrorConverter
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Each method returns a cold flow, so no request is sent until the flow is collected, and every
 * new collection sends the request again.
 */
class NotificationRepositoryImpl @Inject constructor(
    internal val draneliaApi: DraneliaApi,
    private val apiErrorConverter: ApiErrorConverter,
    internal val dotNetApi: DraneliaDotNetApi
) : NotificationRepository {
    override fun deleteNotification(
        request: DeleteNotificationRequest
    ): Flow<ApiState<Unit>> = flow<ApiState<Unit>> {
        ApiHelper.launch(
            logName = "delete_notification",
            apiErrorConverter = apiErrorConverter,
            requestFunc = {
                ApiSwitcher.selectApiResponse(
                    newApi = {
                        dotNetApi.deleteNotification(request)
                    },
                    oldApi = {
                        draneliaApi.deleteNotification(request)
                    }
                )
            },
            onSuccess = {
                emit(ApiState.Success(it))
            },
            onFailure = {
                emit(ApiState.Failure(it))
            }
        )
    }

    override suspend fun fetchNotificationPreferences(): Flow<ApiState<List<NotificationPreferenceResponse>>> = flow {
        ApiHelper.launch(
            logName = "notification_preferences",
            apiErrorConverter = apiErrorConverter,
            requestFunc = { dotNetApi.getNotificationPreferences() },
            onSuccess = { emit(ApiState.Success(it.getDataForSimpleRequest().preferences)) },
            onFailure = { emit(ApiState.Failure(it)) }
        )
    }

    override suspend fun updateNotificationPreferences(
        request: String
    ): Flow<ApiState<List<NotificationPreferenceResponse>>> = flow {
        ApiHelper.launch(
            logName = "notification_preferences",
            apiErrorConverter = apiErrorConverter,
            requestFunc = { dotNetApi.updateNotificationPreferences(request) },
            onSuccess = { emit(ApiState.Success(it.getDataForSimpleRequest().preferences)) },
            onFailure = { emit(ApiState.Failure(it)) }
        )
    }

    override fun getListNotification(page: Int): Flow<ApiState<GetListNotificationResponse>> = flow {
        ApiHelper.launch(
            logName = "list_notification_v3",
            apiErrorConverter = apiErrorConverter,
            requestFunc = {
                draneliaApi.getListNotificationV3(page)
            },
            {
                // Emits only the response's data field, not the whole response.
                emit(ApiState.Success(it.data))
            },
            {
                // This is the only method here that emits ApiState.Loading.
                emit(ApiState.Loading)
            },
            onFailure = {
                emit(ApiState.Failure(it))
            }
        )
    }

    override suspend fun doMarkAllReadNotification(): Flow<ApiState<Unit>> = flow {
        ApiHelper.launch(
            logName = "mark_all_read_notification",
            apiErrorConverter = apiErrorConverter,
            requestFunc = {
                draneliaApi.markAllReadNotification()
            },
            onSuccess = {
                emit(ApiState.Success(it))
            },
            onFailure = {
                emit(ApiState.Failure(it))
            }
        )
    }
}
