package com.dranelia.method.base.androidComponent.utils

import kotlinx.coroutines.flow.Flow
import retrofit2.Response

/**
 * API Switcher — selects between the .NET (new) and legacy API.
 */
object ApiSwitcher {

    /**
     * When `true`  → use the .NET API
     * When `false` → use the legacy API
     */
    var switchToDotNetApi: Boolean = true

    /**
     * This function allows you to switch between new and old API.
     *
     * @param newApi The new API that you want to use.
     * @param oldApi The legacy API that you want to replace.
     */
    fun selectApi(newApi: () -> Unit, oldApi: () -> Unit) {
        // The flag is read on every call, so changing it only affects later calls. Exactly one of
        // the two lambdas runs.
        if (switchToDotNetApi) {
            newApi()
        } else {
            oldApi()
        }
    }

    /**
     * Select between new and old API for suspending Flow endpoints.
     */
    suspend fun <T> selectApiFlowSuspend(
        newApi: suspend () -> Flow<T>,
        oldApi: suspend () -> Flow<T>
    ): Flow<T> {
        // Only the chosen suspend lambda is invoked. Its Flow is returned as is and not collected
        // here.
        return if (switchToDotNetApi) {
            newApi()
        } else {
            oldApi()
        }
    }

    /**
     * Select between new and old API for Flow endpoints.
     */
    fun <T> selectApiFlow(
        newApi: () -> Flow<T>,
        oldApi: () -> Flow<T>
    ): Flow<T> {
        return if (switchToDotNetApi) {
            newApi()
        } else {
            oldApi()
        }
    }

    /**
     * Select between new and old API for Retrofit Response endpoints.
     */
    suspend fun <T> selectApiResponse(
        newApi: suspend () -> Response<T>,
        oldApi: suspend () -> Response<T>
    ): Response<T> {
        // The Response is returned unchanged, so status and error checks stay with the caller.
        return if (switchToDotNetApi) {
            newApi()
        } else {
            oldApi()
        }
    }
}
