/*
 * Non-null display values for a workout, defaulting to 0L and empty strings.
 */
package com.dranelia.method.ui.forum.model

data class WorkoutDetailsUiData(
  val workoutId: Long = 0L,
  val workoutName: String = "",
  val workoutDescription: String = "",
)
