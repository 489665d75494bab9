package com.dranelia.method.network.impl

import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.network.base.ApiErrorConverter
import com.dranelia.method.network.base.IApiResponse
import com.dranelia.method.network.base.IHandledResponse
import com.google.gson.Gson
import retrofit2.Response

/**
 * The outcome of one call made through [ApiLauncherImpl]: the body when the server reported
 * success, otherwise the failure with its HTTP code, the server's error code and message.
 */
data class ApiHandledResponse<T : IApiResponse>(
    override val result: T? = null,
    override val error: FailedHandedResponse<T>? = null,
) : IHandledResponse<T, FailedHandedResponse<T>>

/**
 * Runs a Retrofit call of the PHP API and hands its outcome to onComplete: a body whose success
 * flag is set becomes the result; an error body, a failed flag or a thrown exception (converted
 * by [ApiErrorConverter]) becomes the failure.
 */
open class ApiLauncherImpl<T : IApiResponse>(
    private val apiErrorConverter: ApiErrorConverter,
) {

    suspend fun invoke(
        tag: String,
        apiCall: suspend () -> Response<T>,
        onComplete: suspend (ApiHandledResponse<T>) -> Unit,
    ) {
        val handled: ApiHandledResponse<T> = try {
            val response = apiCall()
            val body = response.body()
            when {
                response.isSuccessful && body != null && body.isSuccess -> ApiHandledResponse(result = body)
                body != null -> ApiHandledResponse(
                    error = FailedHandedResponse(
                        code = response.code(), errCode = body.failedCode, message = body.message, response = body
                    )
                )
                else -> ApiHandledResponse(
                    error = FailedHandedResponse(
                        code = response.code(),
                        message = response.errorBody()?.string().errorMessage() ?: response.message(),
                    )
                )
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            val json = apiErrorConverter.getApiException(e, tag)
            ApiHandledResponse(
                error = FailedHandedResponse<T>(code = null, message = json.errorMessage() ?: e.message)
            )
        }
        onComplete(handled)
    }

    private fun String?.errorMessage(): String? = this?.let {
        runCatching { Gson().fromJson(it, com.google.gson.JsonObject::class.java)?.get("message")?.asString }.getOrNull()
    }

    companion object {
        /** The outcome when a call produced nothing: a failure without a code or message. */
        fun <T : IApiResponse> defaultHandledResponse(): ApiHandledResponse<T> =
            ApiHandledResponse(error = FailedHandedResponse(code = null, message = null))
    }
}
