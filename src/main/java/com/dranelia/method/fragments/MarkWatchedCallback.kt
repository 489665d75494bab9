/*
 * Request callback that posts a "refreshUser" notification whenever the call succeeds.
 */
package com.dranelia.method.fragments

import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.NotificationCenter

class MarkWatchedCallback: ApiClient.ApiRequestCallback {
    override fun onResponse(response: ApiResponse?) {
        NotificationCenter.defaultCenter()?.postNotification("refreshUser")
    }

    /**
     * Failures are ignored, so no refresh is posted.
     */
    override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
    }
}
