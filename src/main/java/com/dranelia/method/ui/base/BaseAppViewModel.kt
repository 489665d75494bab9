/*
 * Base view model that runs network requests returned as flows of Either and reports progress and
 * results through optional callbacks. Each helper starts a coroutine in viewModelScope, uses only
 * the first value the request flow emits, and brackets the work with the loading callbacks.
 * callFlowApi sends Left values through handleApiError, which picks a reaction from the error
 * code. launchArrowFlow passes Left values straight to onFail and also catches exceptions thrown
 * along the way.
 */
package com.dranelia.method.ui.base

import android.content.Context

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import arrow.core.Either

import com.valterel.nutrition_planner.event.DraneliaUpgradeVersionEvent
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.BaseViewModel
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.utils.DataManager

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

open class BaseAppViewModel(
    appContext: Context,
    savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker
) : BaseViewModel(appContext, savedStateHandle, internetChecker) {

    override fun handleBeforeLogout() {
        DataManager.instance.logoutUser()
    }

    @Deprecated(message = "Will be removed in future")
    protected fun <T> callFlowApi(
        isNeedToCheckInternet: Boolean = true,
        onRequest: suspend () -> Flow<Either<ApiError, T>>,
        onSuccess: (suspend (T) -> Unit)? = null,
        onFail: ((ApiError) -> Unit)? = null,
        onShowLoading: (() -> Unit)? = null,
        onHideLoading: (() -> Unit)? = null,
        onCancellation: (() -> Unit)? = null,
        onLogout: (suspend () -> Unit)? = null,
        onNoInternetConnection: (() -> Unit)? = null,
    ) {
        // The online check runs on the calling thread before any coroutine starts, so when offline
        // no loading callbacks fire and only onNoInternetConnection is called.
        if (isNeedToCheckInternet && !isOnline()) {
            onNoInternetConnection?.invoke()
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            onShowLoading?.invoke()
            // An empty flow gives null here and is reported as an unknown error instead of being
            // ignored.
            val res = onRequest().firstOrNull()
            if (res == null) {
                onFail?.invoke(ApiError.errorUnknownError())
            } else {
                res.fold(
                    {
                        handleApiError(
                            error = it,
                            onCancellation = onCancellation,
                            onLogout = onLogout,
                            onFail = onFail
                        )
                    },
                    {
                        onSuccess?.invoke(it)
                    }
                )
            }
            // Reached after either branch, so the loading indicator is hidden for both success and
            // failure.
            onHideLoading?.invoke()
        }
    }

    suspend fun handleApiError(
        error: ApiError,
        onCancellation: (() -> Unit)? = null,
        onLogout: (suspend () -> Unit)? = null,
        onFail: ((ApiError) -> Unit)? = null,
    ) {
        // Only codes other than -99, 700 and 401 reach onFail; for example a 401 ends in
        // onLogoutWrapper and a 700 forwards the error message as an upgrade event.
        when (error.code) {
            // request was cancelled
            -99 -> {
                onCancellation?.invoke()
            }

            // app version must be upgraded
            700 -> {
                DraneliaUpgradeVersionEvent.pushEventUpgradeVersion(error.message)
            }

            // token no longer valid
            401 -> {
                onLogoutWrapper(onLogout)
            }

            else -> {
                onFail?.invoke(
                    error
                )
            }
        }
    }

    protected fun <L, R> launchArrowFlow(
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        onRequest: () -> Flow<Either<L, R>>,
        onSuccess: (suspend (R) -> Unit)? = null,
        onFail: (suspend (L?) -> Unit)? = null,
        onException: (suspend (exception: Exception) -> Unit)? = null,
        onShowLoading: (() -> Unit)? = null,
        onHideLoading: (() -> Unit)? = null,
    ) {
        viewModelScope.launch(dispatcher) {
            try {
                onShowLoading?.invoke()
                val res = onRequest().firstOrNull()
                // An empty flow hides loading and then calls onFail with null, since there is no
                // Left value to pass.
                if (res == null) {
                    onHideLoading?.invoke()
                    onFail?.invoke(null)
                    return@launch
                }
                when (res) {
                    is Either.Right -> {
                        // On success, loading is hidden only after onSuccess has finished, while
                        // on failure it is hidden before onFail runs.
                        onSuccess?.invoke(res.value)
                        onHideLoading?.invoke()
                    }

                    is Either.Left -> {
                        onHideLoading?.invoke()
                        onFail?.invoke(res.value)
                    }
                }
            } catch (e: Exception) {
                // Coroutine cancellation exits quietly, with no loading hide and no failure
                // callbacks; any other exception calls onFail with null and then onException.
                if (e is CancellationException) return@launch
                onHideLoading?.invoke()
                onFail?.invoke(null)
                onException?.invoke(e)
            }
        }
    }
}
