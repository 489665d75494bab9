/*
 * Adapts a callback-style ApiClient request to a channel-backed flow: each outcome sends one
 * ApiState through the producer scope and then closes it, so collectors get a single result
 * followed by completion.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState

import kotlinx.coroutines.channels.ProducerScope

class CreateCustomProgramCallback(
    private val producerScope: ProducerScope<ApiState<ApiResponse>>,
    private val model: CreateEditCustomWorkoutViewModel
) : ApiClient.ApiRequestCallback {
    override fun onResponse(response: ApiResponse) {
        producerScope.trySend(ApiState.Success(response))
        producerScope.close()
        // Temp files are cleared only after success.
        model.clearTempFiles()
    }

    override fun onFailure(
        code: Int?,
        errCode: Int?,
        message: String?,
        response: ApiResponse?
    ) {
        // Null codes become -1 and a null message becomes empty.
        producerScope.trySend(ApiState.Error(code ?: -1, errCode ?: -1, message ?: ""))
        producerScope.close()
    }
}
