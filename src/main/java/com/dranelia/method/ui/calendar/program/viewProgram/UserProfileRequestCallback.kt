/*
 * Turns a callback-style user profile request into a flow producer: on response or failure it
 * first lets the view model act, then sends one ApiState and closes the channel so the collecting
 * flow completes.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.channels.ProducerScope

class UserProfileRequestCallback(
    private val model: ViewProgramViewModel,
    private val scope: ProducerScope<ApiState<Unit>>
) : ApiClient.ApiRequestCallback {
    override fun onResponse(response: ApiResponse?) {
        model.onFetchUserSuccess(response)
        scope.trySend(ApiState.Success(Unit))
        // Closing right after the single send ends the producer, so collectors get one result per
        // request.
        scope.channel.close()
    }

    override fun onFailure(code: Int?, errCode: Int?, message: String?, response: ApiResponse?) {
        model.onFetchUserFailed(message, response)
        // Null codes become -1 and a null message an empty string, so the error always carries
        // concrete values.
        scope.trySend(
            ApiState.Error(
                code ?: -1,
                errCode ?: -1,
                message.orEmpty()
            )
        )
        scope.channel.close()
    }
}
