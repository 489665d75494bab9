/*
 * Wraps a callback-based create-program request in a cold Flow. Each collection builds one
 * callback bound to the flow's producer scope. ApiSwitcher then chooses which of the two API
 * clients receives it, and the block suspends until the flow is closed. The callback emits the
 * ApiState values, not this function.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.utils.DataManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import okhttp3.RequestBody

/**
 * Create a custom program via API.
 * Pick API (selectApi).
 * Calls DotNetApiClient.createCustomWorkout or ApiClient.saveOwnWorkoutV2 and emits the result.
 */
internal fun ManageOwnWorkoutViewModel.getCreateCustomProgramFlow(
    workoutName: String,
    workoutCoverRqt: RequestBody?,
    exerciseList: String
): Flow<ApiState<ApiResponse>> = callbackFlow {
    // The callback gets the producer scope, so results it sends reach whoever collects the flow.
    val callback = CreateCustomProgramCallback(this)
    ApiSwitcher.selectApi(
        newApi = {
            DotNetApiClient.createCustomWorkout(
                dotNetAuthToken = DataManager.fcmToken,
                customProgramName = workoutName,
                workoutCover = workoutCoverRqt,
                programSchedule = exerciseList,
                callback
            )
        },
        oldApi = {

            ApiClient.saveOwnWorkoutV2(
                strWorkoutName = workoutName,
                programSchedule = exerciseList,
                workoutCover = workoutCoverRqt,
                callback
            )
        }
    )
    // Keeps the flow open until the channel is closed or the collector cancels. Without it,
    // callbackFlow throws once the block returns.
    awaitClose()
}
