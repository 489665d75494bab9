/*
 * Calendar reply that Gson fills from the snake_case keys shown.
 */
package com.dranelia.method.data.remote.model.workout

import com.dranelia.method.model.WorkoutCalendarPlan
import com.dranelia.method.model.WorkoutGoal
import com.google.gson.annotations.SerializedName

/**
 * Goal and program info share the WorkoutGoal type, and a key missing from the reply leaves its
 * field null.
 */
data class CalendarDataResponse(
  @SerializedName("goal_info")
  val goalInfo: WorkoutGoal?,
  @SerializedName("program_info")
  val programInfo: WorkoutGoal?,
  @SerializedName("workout_plan")
  val workoutPlan: WorkoutCalendarPlan?
)
