/*
 * Holds a check-in's compliance figures for display: logged and planned workout and meal counts
 * with their percentages, target and actual portion visuals, and meal notes grouped under date
 * strings.
 */
package com.valterel.nutrition_planner.uimodel.editcheckin

data class ComplianceRatingUiModel(
    val totalLoggedWorkout: Int,
    val totalWorkout: Int,
    val workoutPer: Int,
    val totalLoggedMeal: Int,
    val totalMeal: Int,
    val mealPer: Int,
    val visualTarget: List<VisualPortionUiModel>,
    val visualActual: List<VisualPortionUiModel>,
    val mealNotes: Map<String, List<MealNotesUiModel>>
) {
    companion object {
        /**
         * Totals are 1 rather than 0, which matches the mapper's rule that totals never drop below
         * 1.
         */
        fun default() = ComplianceRatingUiModel(
            totalLoggedWorkout = 0,
            totalWorkout = 1,
            workoutPer = 0,
            totalLoggedMeal = 0,
            totalMeal = 1,
            mealPer = 0,
            visualTarget = listOf(),
            visualActual = listOf(),
            mealNotes = mapOf()
        )

        /**
         * Sample data with nothing logged out of 4 workouts and 28 meals, plus canned portions and
         * notes.
         */
        fun mock() = ComplianceRatingUiModel(
            totalLoggedWorkout = 0,
            totalWorkout = 4,
            workoutPer = 0,
            totalLoggedMeal = 0,
            totalMeal = 28,
            mealPer = 0,
            visualTarget = VisualPortionUiModel.mockVisualTarget(),
            visualActual = VisualPortionUiModel.mockActualTarget(),
            mealNotes = MealNotesUiModel.mocksGroup()
        )
    }
}
