/*
 * Wraps remote calls with a connectivity check and reports each outcome through caller-supplied
 * callbacks. callSuspend returns the success value or null after firing a hook. callFlowApi reads
 * one Either from a flow between the loading hooks and sorts a Left by the code errorCodeDeliver
 * extracts.
 */
package com.dranelia.method.base.androidComponent

import arrow.core.Either
import com.dranelia.method.network.base.IFailedHandledResponse
import com.dranelia.method.network.base.IHandledResponse
import com.dranelia.method.network.base.INetworkChecker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

@Deprecated("use ApiHandlerUseCaseV2 instead")
class ApiHandlerUseCase(private val internetChecker: INetworkChecker) {

    suspend fun <SuccessHandledResponse, FailedHandledResponse : IFailedHandledResponse> callSuspend(
        apiCall: suspend () -> IHandledResponse<SuccessHandledResponse, FailedHandledResponse>,
        onFailed: suspend (failedObject: FailedHandledResponse?) -> Unit,
        onLogout: (suspend () -> Unit)? = null,
        onNoInternet: (suspend () -> Unit)? = null,
    ): SuccessHandledResponse? {

        // When offline the call is never made, and with onNoInternet null this is a silent null
        // return.
        if (internetChecker.isInternetAvailable().not()) {
            onNoInternet?.invoke()
            return null
        }

        val (result, errorData) = apiCall()
        // Logout wins only when onLogout is supplied; with it null, a mustLogOut error falls
        // through to onFailed.
        if (onLogout != null && errorData?.mustLogOut == true) {
            onLogout.invoke()
            return null
        } else if (errorData == null && result != null) {
            return result
        } else {
            onFailed(errorData)
            return null
        }

    }

    suspend fun <Error, T> callFlowApi(
        isNeedToCheckInternet: Boolean = true,
        onRequest: suspend () -> Flow<Either<Error, T>>,
        onSuccess: (suspend (value: T) -> Unit)? = null,
        onFail: ((value: Error?) -> Unit)? = null,
        errorCodeDeliver: ((value: Error) -> Int),
        onShowLoading: (() -> Unit)? = null,
        onHideLoading: (() -> Unit)? = null,
        onCancellation: (() -> Unit)? = null,
        onLogout: (suspend () -> Unit)? = null,
        onNoInternetConnection: (() -> Unit)? = null,
    ) {
        if (isNeedToCheckInternet && internetChecker.isInternetAvailable().not()) {
            onNoInternetConnection?.invoke()
            return
        }

        onShowLoading?.invoke()
        // firstOrNull stops collecting after one item, and an empty flow yields null, which lands
        // in the first branch.
        val firstOrNull = onRequest().firstOrNull()
        when {
            firstOrNull == null -> {
                onFail?.invoke(null)
                onHideLoading?.invoke()
            }

            firstOrNull.isRight() -> {
                onSuccess?.invoke((firstOrNull as Either.Right).value)
                onHideLoading?.invoke()
            }

            else -> {
                val throwable = (firstOrNull as Either.Left).value
                val responseCode = errorCodeDeliver(throwable)

                // For example, code 401 calls onLogout and skips onFail, so with onLogout null the
                // error gets no callback.
                when {
                    // -99 marks a cancelled request
                    responseCode == -99 -> onCancellation?.invoke()
                    responseCode == 401 -> onLogout?.invoke()
                    else -> onFail?.invoke(throwable)
                }
                onHideLoading?.invoke()
            }
        }
    }

}
