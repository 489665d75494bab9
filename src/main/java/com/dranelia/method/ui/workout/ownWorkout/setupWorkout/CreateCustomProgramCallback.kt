/*
 * Adapts ApiClient callbacks to a producer scope: each callback sends one ApiState, then closes
 * the channel, so the flow ends after a single result.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.channels.ProducerScope

class CreateCustomProgramCallback(
  private val scope: ProducerScope<ApiState<ApiResponse>>
) : ApiClient.ApiRequestCallback {
  override fun onResponse(response: ApiResponse?) {
    scope.trySend(ApiState.Success(response!!))
    scope.close()
  }

  override fun onFailure(
    code: Int?,
    errCode: Int?,
    message: String?,
    response: ApiResponse?
  ) {
    // A null code or errCode becomes -1, and a null message becomes empty.
    scope.trySend(
      ApiState.Error(
        code ?: -1,
        errCode ?: -1,
        message.orEmpty()
      )
    )
    scope.close()
  }
}
