/*
 * Runs flow-returning API calls for subclass view models and routes the first result to optional
 * callbacks. callFlowApi checks connectivity through the injected InternetChecker, then launches
 * on viewModelScope. A Right goes to onSuccess, and a Left goes by its error code to a logout
 * notification, onCancellation, an upgrade event or onFail. The hide-loading callback follows
 * whichever branch handles the result.
 */
package com.valterel.nutrition_planner.base

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.valterel.nutrition_planner.event.DraneliaUpgradeVersionEvent
import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.NotificationCenter
import com.dranelia.method.common.dataHelper.extensions.launchOnIO
import com.dranelia.method.network.impl.InternetChecker
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

@HiltViewModel
open class NPBaseViewModel @Inject constructor() : ViewModel() {
    /**
     * Field-injected after construction, so isOnline must not run before Hilt injects it.
     */
    @Inject
    lateinit var internetHelper: InternetChecker

    /**
     * Handle Api
     * Calls an api that returns a flow and dispatches its first result to the callbacks.
     * @param T type of the success value
     * Error can be read through [Either.Left], success through [Either.Right]
     */
    protected fun <T> callFlowApi(
        isNeedToCheckInternet: Boolean = true,
        onRequest: suspend () -> Flow<Either<ApiError, T>>,
        onSuccess: (suspend (T) -> Unit)? = null,
        onFail: ((ApiError) -> Unit)? = null,
        onShowLoading: (() -> Unit)? = null,
        onHideLoading: (() -> Unit)? = null,
        onCancellation: (() -> Unit)? = null,
        onNoInternetConnection: (() -> Unit)? = null,
    ) {
        // Checked before launching, so an offline call fires neither loading callback; passing
        // false skips the check.
        if (isNeedToCheckInternet && !isOnline()) {
            onNoInternetConnection?.invoke()
            return
        }

        viewModelScope.launchOnIO {
            onShowLoading?.invoke()
            // Only the first emission counts; a flow that completes empty falls to the run block
            // and reports an unknown error.
            onRequest().firstOrNull()?.let { result ->
                when (result) {
                    is Either.Right -> {
                        onSuccess?.invoke(result.value)
                        onHideLoading?.invoke()
                    }

                    is Either.Left -> {
                        // Codes 401 and 700 raise app-wide events instead of calling onFail, so
                        // the caller's failure callback never sees them.
                        when (result.value.code) {
                            401 -> {
                                NotificationCenter.defaultCenter()?.postNotification("logout_event")
                            }
                            -99 -> {
                                onCancellation?.invoke()
                            }
                            700 -> {
                                DraneliaUpgradeVersionEvent.pushEventUpgradeVersion(result.value.message)
                            }
                            else -> {
                                onFail?.invoke(result.value)
                            }
                        }
                        onHideLoading?.invoke()
                    }
                }
            } ?: run {
                onFail?.invoke(ApiError.errorUnknownError())
                onHideLoading?.invoke()
            }
        }
    }

    /**
     * Asks the injected checker on each call, so no result is cached.
     */
    protected fun isOnline(): Boolean {
        return internetHelper.isInternetAvailable()
    }
}
