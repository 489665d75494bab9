/*
 * Wraps the outcome of one API call as success, failure or cancellation. Callers check the flags
 * rather than the payload, since result and fullResult may be null even on success. The companion
 * factories set the flags consistently.
 */
package com.valterel.nutrition_planner.domain.base

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.BaseApiResponse

data class ApiResult<out T>(
    val isSuccess: Boolean = false,
    val isCancel: Boolean = false,
    val result: T? = null,
    val fullResult: BaseApiResponse<T>? = null,
    val error: ApiError? = null,
) {

    companion object {

        /**
         * Payloads stay null. The error itself may also be null, so a failure can carry no
         * details.
         */
        fun <T> fail(error: ApiError? = null): ApiResult<T> {
            return ApiResult(
                isSuccess = false,
                error = error,
                isCancel = false
            )
        }

        /**
         * Both payloads may be null while isSuccess is true. For example, success(null, null)
         * still counts as a success.
         */
        fun <T> success(result: T?, fullResult: BaseApiResponse<T>?): ApiResult<T> {
            return ApiResult(
                isSuccess = true,
                result = result,
                fullResult = fullResult
            )
        }

        fun <T> cancel(): ApiResult<T> {
            // isSuccess stays false here too, so callers must check isCancel before treating a
            // non-success as an error.
            return ApiResult(isCancel = true)
        }
    }
}
