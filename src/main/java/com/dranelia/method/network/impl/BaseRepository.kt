/*
 * Gives repositories a shared helper that runs a Retrofit call on the injected dispatcher through
 * the launcher. It captures the handled result from the launcher's completion callback, passes it
 * to an optional caller callback, and returns it.
 */
package com.dranelia.method.network.impl

import com.dranelia.method.network.base.IApiResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.Response

open class BaseRepository<ApiResponse : IApiResponse>(
	protected val phpApiHandler: ApiLauncherImpl<ApiResponse>,
	protected val ioDispatcher: CoroutineDispatcher,
) {

	protected suspend fun handleApiCall(
		apiTag: String = "",
		apiCall: suspend () -> Response<ApiResponse>,
		onComplete: (suspend (ApiHandledResponse<ApiResponse>) -> Unit)? = null,
	): ApiHandledResponse<ApiResponse> {
		return withContext(ioDispatcher) {
			var pendingResult: ApiHandledResponse<ApiResponse>? = null
			// The result is read right after invoke returns, so only a completion reported before
			// then is returned; otherwise the default response is.
			phpApiHandler.invoke(
				tag = apiTag,
				apiCall = apiCall,
				onComplete = {
					pendingResult = it
					onComplete?.invoke(it)
				}
			)
			// Fall back to the default response when the launcher never reported a result
			pendingResult ?: ApiLauncherImpl.defaultHandledResponse()
		}
	}
}
