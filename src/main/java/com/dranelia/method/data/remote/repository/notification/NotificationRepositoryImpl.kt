/*
 * Exposes notification operations as cold Flows of ApiState: deleting, listing one page, marking
 * all read, and reading or updating preferences. Each method wraps a single ApiHelper.launch call
 * inside a flow builder, so no request runs until a collector starts, and every new collection
 * sends the request again. ApiHelper.launch is given a tag, the shared apiErrorConverter, a
 * request lambda, and handlers for success and failure. Delete chooses between the two injected
 * API clients through ApiSwitcher; the other methods hand that choice and the response handling to
 * helpers.
 */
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
 * Both API clients are internal rather than private, so code in the same module can reach them;
 * only the error converter stays private.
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
            apiTag = "delete_notification",
            apiErrorConverter = apiErrorConverter,
            onRequest = {
                ApiSwitcher.selectApiResponse(
                    newApi = {
                        dotNetApi.deleteNotification(request)
                    },
                    oldApi = {
                        draneliaApi.deleteNotification(request)
                    }
                )
            },
            onSuccessFullBody = { DeleteNotificationOnResponse(this)(it) },
            onFail = { DeleteNotificationOnError(this)(it) }
        )
    }

    override suspend fun fetchNotificationPreferences(): Flow<ApiState<List<NotificationPreferenceResponse>>> = flow {
        ApiHelper.launch(
            apiTag = "notification_preferences",
            apiErrorConverter = apiErrorConverter,
            onRequest = { fetchNotificationPreferencesResponse() },
            // The preferences are the body's settings list; a body without one is an error.
            onSuccessFullBody = { emitNotificationPreferences(it) },
            onFail = { emitApiError(it) }
        )
    }

    override suspend fun updateNotificationPreferences(
        request: String
    ): Flow<ApiState<List<NotificationPreferenceResponse>>> = flow {
        // Uses the same apiTag as fetchNotificationPreferences, so both calls report under one
        // name, but success and failure go to different handlers.
        ApiHelper.launch(
            apiTag = "notification_preferences",
            apiErrorConverter = apiErrorConverter,
            onRequest = { switchUpdateNotificationPreferences(request) },
            onSuccessFullBody = { emitNotificationPreferenceSettings(it) },
            onFail = { emitNotificationPreferencesError(it) }
        )
    }

    override fun getListNotification(page: Int): Flow<ApiState<GetListNotificationResponse>> = flow {
        // Unlike the other methods, this one passes onSuccess with onSuccessBodyEmpty instead of
        // onSuccessFullBody, so a successful response with an empty body goes to
        // emitListNotificationError.
        ApiHelper.launch(
            apiTag = "list_notification_v3",
            apiErrorConverter = apiErrorConverter,
            onRequest = { getListNotificationPage(page) },
            onSuccess = { emitListNotification(it) },
            onSuccessBodyEmpty = { emitListNotificationError() },
            onFail = { emitGetListNotificationError(it) }
        )
    }

    override suspend fun doMarkAllReadNotification(): Flow<ApiState<Unit>> = flow {
        ApiHelper.launch(
            apiTag = "mark_all_read_notification",
            apiErrorConverter = apiErrorConverter,
            onRequest = { MarkAllReadSwitch(this@NotificationRepositoryImpl)() },
            onSuccessFullBody = { MarkAllReadOnResponse(this)(it) },
            onFail = { MarkAllReadOnError(this)(it) }
        )
    }
}
