package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Every field is nullable. A week whose workoutsList is null or empty counts as completed, because
 * isCompletedWeek only fails on a workout whose isCompleted is not 1.
 */
data class WorkoutCalendarWeek(
    @SerializedName("workout_block_id") var workoutBlockId: String?,
    @SerializedName("is_lock") var isLocked: Boolean?,
    @SerializedName("workouts_list") var workoutsList: ArrayList<Workout>?,
    @SerializedName("tab_name") val weekName: String? = null,
    @SerializedName("live_start_date") val liveStartDate: String? = null,
    @SerializedName("live_end_date") val liveEndDate: String? = null
) {
    // A week is complete when no non-null workout in it is marked as not completed
    val isCompletedWeek: Boolean
        get() = workoutsList?.any { it != null && it.isCompleted != 1 } != true
}
