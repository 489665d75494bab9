/*
 * Names a workout by integer block, workout and plan ids; device defaults to android unless given.
 */
package com.dranelia.method.api.request

import com.google.gson.annotations.SerializedName

data class ResetToDefaultWorkoutRequest(
    @SerializedName("workout_block_id") val workoutBlockId: Int,
    @SerializedName("workout_id") val workoutId: Int,
    @SerializedName("plan_id") val planId: Int,
    @SerializedName("device") val device: String = "android"
)
