/*
 * Turns a request callback into one state sent on a producer scope: a response becomes success,
 * null becomes error, and failure becomes error; each path then closes the scope.
 */
package com.dranelia.method.repositories

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.trySendWithFailure
import com.dranelia.method.common.dataHelper.utils.ApiConstant

import kotlinx.coroutines.channels.ProducerScope

private class FetchUserProfilePhpCallback(private val scope: ProducerScope<ApiState<ApiResponse>>) : ApiClient.ApiRequestCallback {

    override fun onResponse(response: ApiResponse?) {
        if (response != null) {
            scope.trySendWithFailure(ApiState.success(response))
        } else {
            scope.trySendWithFailure(ApiState.error())
        }
        scope.close()
    }

    override fun onFailure(code: Int?, errCode: Int?, message: String?, response: ApiResponse?) {
        // A missing code becomes API_ERROR_UNKNOWN, a missing errCode becomes -1 and a missing
        // message becomes empty; the response argument is ignored.
        scope.trySendWithFailure(ApiState.error(code ?: ApiConstant.API_ERROR_UNKNOWN, errCode ?: -1, message ?: ""))
        scope.close()
    }

}
