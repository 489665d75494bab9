/*
 * Wraps Retrofit calls so that callers get parsed data or an ApiError instead of exceptions.
 * launch and launchPhpApi report through callbacks, while safeApiFlow emits ApiState values in a
 * Flow. Each one runs the request and sends non-2xx HTTP responses straight to failure with the
 * HTTP code and message. Otherwise a parser reads the body's success field: values in
 * ApiConstants.RANGE_SUCCESS_RESPONSE_CODE succeed, -2 means maintenance, a logout-like message
 * means logout, 700 means upgrade, and anything else becomes a plain ApiError. Thrown exceptions
 * are logged and mapped by type to ApiError's negative codes.
 */
package com.valterel.nutrition_planner.utils

import com.dranelia.method.base.androidComponent.ApiProgressState
import com.dranelia.method.base.androidComponent.ApiState
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.network.base.ApiErrorConverter
import com.dranelia.method.network.base.IApiResponse
import com.dranelia.method.network.impl.ApiConstants
import com.google.gson.JsonSyntaxException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.Response
import timber.log.Timber

/**
 * A null errCode becomes -1 and a null message becomes an empty string, so ApiError(401) maps to
 * Error(401, -1, "").
 */
fun ApiError.toErrorApiState(): ApiState.Error = ApiState.Error(this.code, this.errCode ?: -1, this.message ?: "")

/**
 * Uses the same null defaults as toErrorApiState, but builds the failure type of ApiProgressState.
 */
fun <R> ApiError.toProgressApiState(): ApiProgressState.Failure<R> = ApiProgressState.Failure(this.code, this.errCode ?: -1, this.message ?: "")

object ApiHelper {
    /** Default safe call with standardized error handling.
     *  catch Timeout, No Internet,...
     * @onSuccess return data
     * @onSuccessBodyEmpty handle case data null but success code, or no onSuccess given
     * @onSuccessFullBody return the whole response body
     * @onFail handle all error code from API
     * **/
    suspend fun <T> launch(
        apiTag: String? = null,
        apiErrorConverter: ApiErrorConverter? = null,
        onRequest: suspend () -> Response<BaseApiResponse<T>>,
        onSuccess: (suspend (T) -> Unit)? = null,
        onSuccessBodyEmpty: (suspend () -> Unit)? = null,
        onSuccessFullBody: (suspend (BaseApiResponse<T>) -> Unit)? = null,
        onFail: (suspend (ApiError) -> Unit)? = null
    ) {
        // Every callback is optional, so when onFail is null all failures are dropped without
        // notice.
        try {
            val apiResponse: Response<BaseApiResponse<T>> = onRequest()
            if (apiResponse.isSuccessful) {
                // fold is inline, so the return in its error branch leaves launch itself, and no
                // success callback runs after onFail.
                val baseApiResponse: BaseApiResponse<T> =
                    parseDataBody(apiResponse).fold({ apiError ->
                        onFail?.invoke(apiError)
                        return
                    }, { it })
                // If responseData is present but onSuccess is null, the safe call yields null and
                // the elvis runs onSuccessBodyEmpty as well; a given onSuccess returns Unit, which
                // is non-null, so the empty branch is skipped.
                baseApiResponse.responseData?.let { responseData ->
                    onSuccess?.invoke(responseData)
                } ?: run {
                    onSuccessBodyEmpty?.invoke()
                }
                // Runs after whichever callback above fired, so a caller can receive both the data
                // and the full body.
                onSuccessFullBody?.invoke(baseApiResponse)
            } else {
                onFail?.invoke(ApiError(apiResponse.code(), message = apiResponse.message()))
            }
        } catch (e: Exception) {
            // Cancellation skips logging and onFail and is not rethrown here, so launch just
            // returns.
            if (e !is CancellationException) {
                Timber.tag("APP-CURL").e("${apiTag ?: "API"} Error $e")
                printDebugStackTrace(e)
                // The converter's text becomes the error message, or null when no converter is
                // passed; the exception type alone picks the code, for example
                // UnknownHostException gives -101.
                val apiException = apiErrorConverter?.getApiException(e, apiTag ?: "API")
                when (e) {
                    is UnknownHostException -> onFail?.invoke(ApiError.errorNoInternet(apiException))
                    is SocketTimeoutException -> onFail?.invoke(ApiError.errorTimeout(apiException))
                    is JsonSyntaxException -> onFail?.invoke(ApiError.errorParseResponseJsonError(apiException))
                    else -> onFail?.invoke(ApiError.errorException(apiException))
                }
            }
        }
    }

    /**
     * Default error handling for calling PHP tool API.
     * */
    suspend fun <T : IApiResponse> launchPhpApi(
        apiTag: String? = null,
        apiErrorConverter: ApiErrorConverter? = null,
        onRequest: suspend () -> Response<T>,
        onSuccess: suspend (T) -> Unit,
        onFail: suspend (ApiError) -> Unit
    ) {
        // Unlike launch, both callbacks are required here, and the body can be any IApiResponse
        // rather than BaseApiResponse.
        try {
            val apiResponse: Response<T> = onRequest()
            if (apiResponse.isSuccessful) {
                parseDataBody(apiResponse, { onFail(it) }, { onSuccess(it) })
            } else {
                onFail(ApiError(apiResponse.code(), message = apiResponse.message()))
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                Timber.tag("APP-CURL").e("${apiTag ?: "API"} Error $e")
                printDebugStackTrace(e)
                val apiException = apiErrorConverter?.getApiException(e, apiTag ?: "API")
                // Uses the same exception-to-code mapping as launch, but builds the error first so
                // onFail is called in one place.
                val error = when (e) {
                    is UnknownHostException -> ApiError.errorNoInternet(apiException)
                    is SocketTimeoutException -> ApiError.errorTimeout(apiException)
                    is JsonSyntaxException -> ApiError.errorParseResponseJsonError(apiException)
                    else -> ApiError.errorException(apiException)
                }
                onFail(error)
            }
        }
    }

    // Exceptions from onRequest or from parsing reach the catch operator, so a collector receives
    // an ApiState.Error item instead of a throw, except on cancellation.
    inline fun <reified T : Any> safeApiFlow(
        apiTag: String? = null,
        apiErrorConverter: ApiErrorConverter? = null,
        crossinline onRequest: suspend () -> Response<BaseApiResponse<T>>
    ): Flow<ApiState<T?>> =
        flow {
            val apiResponse: Response<BaseApiResponse<T>> = onRequest()
            if (apiResponse.isSuccessful) {
                // The pair always has exactly one side set: the error with a null body, or null
                // with the body.
                val (error, baseApiResponse) = parseDataBodyV2(apiResponse)
                if (error != null) {
                    emit(error.toErrorApiState())
                } else {
                    // The data may be null when a successful body carries none.
                    emit(ApiState.Success(baseApiResponse?.data))
                }
            } else {
                // Only the HTTP status and message are passed; errCode is left to ApiState.Error's
                // own default.
                emit(ApiState.Error(apiResponse.code(), message = apiResponse.message()))
            }
        }
            .catch { e ->
                Timber.tag("APP-CURL").e("${apiTag ?: "API"} Error $e")
                printDebugStackTrace(e)
                // Cancellation is logged too, but is then rethrown so the collector is cancelled
                // normally; any other exception becomes the flow's last emission.
                if (e is CancellationException) throw e else {
                    val apiException = apiErrorConverter?.getApiException(e, apiTag ?: "API")
                    val error = when (e) {
                        is UnknownHostException -> ApiError.errorNoInternet(apiException)
                        is SocketTimeoutException -> ApiError.errorTimeout(apiException)
                        is JsonSyntaxException -> ApiError.errorParseResponseJsonError(apiException)
                        else -> ApiError.errorException(apiException)
                    }
                    emit(error.toErrorApiState())
                }
            }

    /** handle normal case, success, and some error case.
     * **/
    private fun <T> parseDataBody(apiResponse: Response<BaseApiResponse<T>>): Either<ApiError, BaseApiResponse<T>> {
        // A missing body and a missing success field both give errorBodyNull, code -100.
        val responseBody: BaseApiResponse<T> =
            apiResponse.body() ?: return ApiError.errorBodyNull().left()
        val success = responseBody.success ?: return ApiError.errorBodyNull().left()
        val responseMessage = responseBody.message
        // Example: success -2 gives errorMaintenance (500); 700 gives errorUpgradeVersion unless
        // the message already reads as a logout; any other value outside the range is kept as the
        // code together with the body's errCode and message.
        return when (success) {
            in ApiConstants.RANGE_SUCCESS_RESPONSE_CODE -> return responseBody.right()
            -2 -> ApiError.errorMaintenance().left()
            else -> {
                if (isLogout(responseMessage)) return ApiError.errorLogout().left()
                if (success == 700) return ApiError.errorUpgradeVersion().left()
                else return ApiError(success, responseBody.errCode, responseMessage).left()
            }
        }
    }


    // Marked @PublishedApi because the public inline safeApiFlow calls it, and its body is inlined
    // into callers outside this module.
    @PublishedApi
    internal fun <T> parseDataBodyV2(apiResponse: Response<BaseApiResponse<T>>): Pair<ApiError?, BaseApiResponse<T>?> {
        val responseBody: BaseApiResponse<T> =
            apiResponse.body() ?: return ApiError.errorBodyNull() to null
        val success = responseBody.success ?: return ApiError.errorBodyNull() to null
        val responseMessage = responseBody.message
        return when (success) {
            in ApiConstants.RANGE_SUCCESS_RESPONSE_CODE -> return  null to responseBody
            -2 -> ApiError.errorMaintenance() to null
            else -> {
                if (isLogout(responseMessage)) return ApiError.errorLogout() to null
                if (success == 700) return ApiError.errorUpgradeVersion() to null
                else return ApiError(success, responseBody.errCode, responseMessage) to null
            }
        }
    }

    // Reports to callbacks instead of returning a value. A missing success field defaults to 0
    // rather than failing, and plain errors always carry errCode -1 because the body's errCode is
    // never read.
    private suspend fun <T : IApiResponse> parseDataBody(
        apiResponse: Response<T>,
        onFail: suspend (ApiError) -> Unit,
        onSuccess: suspend (T) -> Unit
    ) {
        // A null body calls onFail with errorBodyNull and ends here.
        val responseBody: T = apiResponse.body() ?: return onFail(ApiError.errorBodyNull())
        val success = responseBody.success ?: 0
        val responseMessage = responseBody.message
        when (success) {
            in ApiConstants.RANGE_SUCCESS_RESPONSE_CODE -> onSuccess(responseBody)
            -2 -> onFail(ApiError.errorMaintenance())
            else -> {
                if (isLogout(responseMessage)) onFail(ApiError.errorLogout())
                else if (success == 700) onFail(ApiError.errorUpgradeVersion())
                else onFail(ApiError(success, -1, responseMessage))
            }
        }
    }

    // Checks the server message as case-insensitive text; a null message yields false through the
    // == true comparison.
    private fun isLogout(apiMessage: String?): Boolean {
        return apiMessage?.run {
            // This return leaves isLogout itself, not just the lambda, because run is inline.
            if (this.contains("Login again", true)) return true
            if (this.contains("Authentication failed", true)) return true
            if (this.equals("Authentication/Session failed! Login again.", true)) return true
            if (this.contains("You are not a valid subscriber", true)) return true
            false
        } == true
    }

}
