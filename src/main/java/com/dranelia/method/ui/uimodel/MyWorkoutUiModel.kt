/*
 * Holds a workout's id, name, overview and exercise rows for display, and can also keep the source
 * Workout. default() gives an empty model, and mock() gives a sample built from the exercise
 * mocks.
 */
package com.dranelia.method.ui.uimodel

import com.dranelia.method.model.Workout

data class MyWorkoutUiModel(
  val workoutId: String,
  val workoutName: String,
  val workoutOverview: String,
  val exercises: List<MyExerciseUiModel>,
  val originalWorkout: Workout? = null,
) {
  companion object {
    fun default(): MyWorkoutUiModel {
      return MyWorkoutUiModel(
        workoutId = "",
        workoutName = "",
        workoutOverview = "",
        exercises = mutableListOf()
      )
    }
    fun mock(): MyWorkoutUiModel {
      return MyWorkoutUiModel(
        workoutId = "",
        workoutName = "This is a very long workout's name",
        workoutOverview = "This is overview",
        exercises = MyExerciseUiModel.mocks()
      )
    }
  }
  /**
   * An overview made only of whitespace counts as absent.
   */
  fun hasOverview(): Boolean {
    return workoutOverview.isNotBlank()
  }
}
