/*
 * Gson-mapped calendar reply: goal_info and program_info both map to WorkoutGoal, and workout_plan
 * maps to WorkoutCalendarPlan. Any of the three can be null when the key is absent.
 */
package com.dranelia.method.domain.response

import com.dranelia.method.model.WorkoutCalendarPlan
import com.dranelia.method.model.WorkoutGoal
import com.google.gson.annotations.SerializedName

data class CalendarDataResponse(
    @SerializedName("goal_info")
    val goalInfo: WorkoutGoal?,
    @SerializedName("program_info")
    val programInfo: WorkoutGoal?,
    @SerializedName("workout_plan")
    val workoutPlan: WorkoutCalendarPlan?
)
