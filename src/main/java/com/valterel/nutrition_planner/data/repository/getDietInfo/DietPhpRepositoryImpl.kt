/*
 * Wraps three callback-based NPApiClient calls into cold Flows that each emit one ApiState and
 * then complete. Each flow suspends in suspendCancellableCoroutine until the client calls back,
 * and every callback path resumes the continuation exactly once. onFailure becomes an error
 * carrying the server message, and a null payload becomes an error with an empty message.
 * Otherwise the payload is either parsed with Gson into a model or, for the user setup update,
 * simply reported as success. Because the flows are cold, nothing is sent until collection, and
 * each new collection sends a new request.
 */
package com.valterel.nutrition_planner.data.repository.getDietInfo

import com.valterel.nutrition_planner.model.DietData
import com.valterel.nutrition_planner.model.SetupCalculation
import com.valterel.nutrition_planner.utils.ApiResponse
import com.valterel.nutrition_planner.utils.NPApiClient
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine

class DietPhpRepositoryImpl @Inject constructor() : DietRepository {

    override fun getUserDietPlan(authKey: String): Flow<ApiState<DietData>> = flow {
        emit(suspendCancellableCoroutine { continuation ->
            NPApiClient.getCurrentDiet(object : NPApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    // A missing response and a null data field both end here with an empty
                    // message, so the caller sees the same error as for a parse that yields null.
                    if (response?.data == null) {
                        continuation.resume(ApiState.error(message = ""))
                        return
                    }
                    try {
                        // A fresh Gson is built per response. A null result is turned into an
                        // empty-message error below rather than a Success.
                        val dietData = Gson().fromJsonOrNull(response.data, DietData::class.java)

                        if (dietData != null) {
                            continuation.resume(ApiState.Success(dietData))
                        } else {
                            continuation.resume(ApiState.error(message = ""))
                        }
                    } catch (e: Exception) {
                        // Any exception while converting the payload still resumes the
                        // continuation, with the exception's message or an empty string, so the
                        // collector is never left suspended.
                        e.printDebugStackTrace()
                        continuation.resume(ApiState.error(message = e.message ?: ""))
                    }
                }

                override fun onFailure(
                    code: Int?,
                    message: String?,
                    response: ApiResponse?
                ) {
                    // The failure code and response are dropped; only the message reaches the
                    // caller, and it defaults to empty.
                    continuation.resume(ApiState.error(message = message ?: ""))
                }
            })
        })
    }

    override fun updateDietPlan(setupInfo: String): Flow<ApiState<SetupCalculation>> = flow {
        emit(suspendCancellableCoroutine { continuation ->
            NPApiClient.generateDietPlan(setupInfo, object : NPApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    if (response?.data == null) {
                        continuation.resume(ApiState.error(message = ""))
                        return
                    }
                    try {
                        // Unlike getUserDietPlan, the payload is first read as a JSON object; if
                        // that read throws, the catch below reports it as an error.
                        val setupCalculation =
                            Gson().fromJsonOrNull(response.data.asJsonObject, SetupCalculation::class.java)

                        if (setupCalculation != null) {
                            continuation.resume(ApiState.success(setupCalculation))
                        } else {
                            continuation.resume(ApiState.error(message = ""))
                        }
                    } catch (e: Exception) {
                        e.printDebugStackTrace()
                        continuation.resume(ApiState.error(message = e.message ?: ""))
                    }
                }

                override fun onFailure(
                    code: Int?,
                    message: String?,
                    response: ApiResponse?
                ) {
                    continuation.resume(ApiState.error(message = message ?: ""))
                }
            })
        })
    }

    override fun updateUserDietPlan(setupInfo: String, authKey: String): Flow<ApiState<Unit>> = flow {
        emit(suspendCancellableCoroutine { continuation ->
            NPApiClient.updateUserSetup(setupInfo, object : NPApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    if (response?.data == null) {
                        continuation.resume(ApiState.error(message = ""))
                        return
                    }

                    // Any non-null payload counts as success; its contents are never read.
                    continuation.resume(ApiState.success(Unit))
                }

                override fun onFailure(
                    code: Int?,
                    message: String?,
                    response: ApiResponse?
                ) {
                    continuation.resume(ApiState.error(message = message ?: ""))
                }
            })
        })
    }
}
