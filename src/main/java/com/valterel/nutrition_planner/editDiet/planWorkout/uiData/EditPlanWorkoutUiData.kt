/*
 * Screen data: the chosen activity level and whether the stored gender is male.
 */
package com.valterel.nutrition_planner.editDiet.planWorkout.uiData

data class EditPlanWorkoutUiData(
    val selectedLevel: ActivityLevel = ActivityLevel.ModeratelyActive,
    val isMale: Boolean = true,
)
