package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.channels.ProducerScope

class CreateCustomProgramCallback(private val scope: ProducerScope<ApiState<ApiResponse>>) :
    ApiClient.ApiRequestCallback {
    override fun onResponse(data: ApiResponse?) {
        // Closing after the single send ends the flow, so each request yields exactly one state.
        // A reply without a body counts as unsuccessful.
        scope.trySend(ApiState.Success(data ?: ApiResponse(success = 0)))

        scope.close()
    }

    override fun onFailure(
        errorCode: Int?,
        customCode: Int?,
        message: String?,
        data: ApiResponse?
    ) {
        // Missing codes become -1 and a missing message becomes empty, so Error never holds null.
        scope.trySend(ApiState.Error(errorCode ?: -1, customCode ?: -1, message ?: ""))
        scope.close()
    }
}
