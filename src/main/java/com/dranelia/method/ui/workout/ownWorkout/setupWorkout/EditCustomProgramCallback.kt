/*
 * Turns the callback-style ApiClient request into a callbackFlow producer. Each outcome sends one
 * ApiState and then closes the channel, so the collector sees a single Success or Error before the
 * flow completes.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.channels.ProducerScope

class EditCustomProgramCallback(
    private val callbackFlow: ProducerScope<ApiState<ApiResponse>>
) : ApiClient.ApiRequestCallback {

    override fun onResponse(response: ApiResponse?) {
        callbackFlow.trySend(ApiState.Success(response!!))
        callbackFlow.close()
    }

    override fun onFailure(
        responseCode: Int?,
        failedErrCode: Int?,
        failedErrMsg: String?,
        response: ApiResponse?
    ) {
        // A missing response code or error code becomes -1, and a missing message becomes an empty
        // string, so ApiState.Error gets non-null values. The failure response body is not
        // forwarded.
        callbackFlow.trySend(
            ApiState.Error(
                responseCode ?: -1,
                failedErrCode ?: -1,
                failedErrMsg ?: ""
            )
        )
        callbackFlow.close() // Close the channel after emitting the failure state
    }
}
