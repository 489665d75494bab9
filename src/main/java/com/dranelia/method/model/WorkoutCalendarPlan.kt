/*
 * Holds a workout calendar plan read from JSON by Gson: its ids, total and live week numbers, and
 * workouts grouped by week.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * The JSON key included_workout fills workoutsByWeek; workoutPlanId and workoutsByWeek have no
 * defaults, so callers must pass them.
 */
data class WorkoutCalendarPlan(
    @SerializedName("root_program_id") val rootProgramId: String? = null,
    @SerializedName("workout_plan_id") var workoutPlanId: String?,
    @SerializedName("included_workout") var workoutsByWeek: ArrayList<WorkoutCalendarWeek>?,
    @SerializedName("total_weeks") val totalWeeks: Int? = null,
    @SerializedName("live_week_number") val liveWeekNumber: String? = null
)
