/*
 * Maps a ComplianceRating into the UI model by defaulting missing counts, computing whole-number
 * completion percentages, and building the portion and note lists from visual_portions. Portion
 * image links pass through replaceHttpByHttps and missing descriptions become empty text, so each
 * item shows its rounded amount followed by its description. Actual portions also get a status
 * graded by how far each actual amount is from its target. When visual_portions is null, both
 * portion lists stay empty and the notes stay an empty map.
 */
package com.valterel.nutrition_planner.uimodel.editcheckin

import com.valterel.nutrition_planner.model.ComplianceRating
import com.valterel.nutrition_planner.utils.DateTimeHelper
import com.dranelia.method.common.dataHelper.extensions.primitiveData.replaceHttpByHttps
import java.util.Date
import kotlin.math.abs

fun ComplianceRating.toComplianceRatingUiModel(): ComplianceRatingUiModel {
    val totalLoggedWorkout = total_logged_workout ?: 0
    // Totals are never below 1 so the percentage division is safe
    val totalWorkout = (total_workout ?: 1).coerceAtLeast(1)
    // Integer division truncates: 3 logged of 4 gives 300 / 4 = 75, and 1 of 3 gives 33.
    val workoutPer = totalLoggedWorkout * 100 / totalWorkout

    val totalLoggedMeal = total_logged_meal ?: 0
    val totalMeal = (total_meal ?: 1).coerceAtLeast(1)
    val mealPer = totalLoggedMeal * 100 / totalMeal

    val targetPortions = mutableListOf<VisualPortionUiModel>()
    val actualMealPortions = mutableListOf<VisualPortionUiModel>()

    var mealNotes: Map<String, List<MealNotesUiModel>> = emptyMap()

    visual_portions?.let {
        val proteinDesc = it.meta?.proteinDetails?.description.orEmpty()
        val proteinImg = it.meta?.proteinDetails?.image?.replaceHttpByHttps() ?: ""
        val vegDesc = it.meta?.vegetablesDetails?.description.orEmpty()
        val vegImg = it.meta?.vegetablesDetails?.image?.replaceHttpByHttps() ?: ""
        val carbsDesc = it.meta?.carbsDetails?.description.orEmpty()
        val carbsImg = it.meta?.carbsDetails?.image?.replaceHttpByHttps() ?: ""
        val fatDesc = it.meta?.fatDetails?.description.orEmpty()
        val fatImg = it.meta?.fatDetails?.image?.replaceHttpByHttps() ?: ""

        // Items are added in the fixed order protein, vegetables, carbs, fat, and a null target
        // leaves visualTarget empty.
        it.target?.apply {
            val protein = VisualPortionUiModel(
                proteinImg,
                "$proteinRoundValue $proteinDesc"
            )
            val vegetables =
                VisualPortionUiModel(
                    vegImg,
                    "$vegetablesRoundValue $vegDesc"
                )
            val carbs =
                VisualPortionUiModel(
                    carbsImg,
                    "$carbsRoundValue $carbsDesc"
                )
            val fat = VisualPortionUiModel(
                fatImg,
                "$fatRoundValue $fatDesc"
            )
            targetPortions.add(protein)
            targetPortions.add(vegetables)
            targetPortions.add(carbs)
            targetPortions.add(fat)
        }

        it.actualMeal?.apply {
            // Inside apply, it still refers to visual_portions, so each difference is that
            // nutrient's target minus its actual amount, made absolute: a target of 2 and an
            // actual of 1.5 give 0.5.
            val proteinDifference = abs(it.targetProtein - it.actualMealProtein)
            val vegetablesDifference = abs(it.targetVegetables - it.actualMealVegetables)
            val carbsDifference = abs(it.targetCarbs - it.actualMealCarbs)
            val fatDifference = abs(it.targetFat - it.actualMealFat)
            val protein = VisualPortionUiModel(
                proteinImg,
                "$proteinRoundValue $proteinDesc",
                proteinDifference.toVisualPortionStatus()
            )
            val vegetables =
                VisualPortionUiModel(
                    vegImg,
                    "$vegetablesRoundValue $vegDesc",
                    vegetablesDifference.toVisualPortionStatus()
                )
            val carbs =
                VisualPortionUiModel(
                    carbsImg,
                    "$carbsRoundValue $carbsDesc",
                    carbsDifference.toVisualPortionStatus()
                )
            val fat = VisualPortionUiModel(
                fatImg,
                "$fatRoundValue $fatDesc",
                fatDifference.toVisualPortionStatus()
            )
            actualMealPortions.add(protein)
            actualMealPortions.add(vegetables)
            actualMealPortions.add(carbs)
            actualMealPortions.add(fat)
        }

        val mealNotesUi = mutableListOf<MealNotesUiModel>()

        it.mealNotes?.forEach { meal ->
            meal.day?.let { day ->
                val date = DateTimeHelper.formatDate(Date(day * 1000L), "d MMMM, EEE")
                // Notes that are empty or whitespace only are dropped, and each remaining note
                // becomes its own entry under the day's formatted date.
                meal.notes?.filter { it.trim().isNotBlank() }?.forEach { notes ->
                    mealNotesUi.add(MealNotesUiModel(date = date, notes = notes))
                }
            }
        }

        if (mealNotesUi.isNotEmpty()) {
            // groupBy keeps dates in first-seen order, and days whose formatted strings match end
            // up sharing one key.
            mealNotes = mealNotesUi.groupBy { it.date }
        }
    }

    return ComplianceRatingUiModel(
        totalLoggedWorkout = totalLoggedWorkout,
        totalWorkout = totalWorkout,
        workoutPer = workoutPer,
        totalLoggedMeal = totalLoggedMeal,
        totalMeal = totalMeal,
        mealPer = mealPer,
        visualTarget = targetPortions,
        visualActual = actualMealPortions,
        mealNotes = mealNotes
    )
}

/**
 * Grades an absolute difference: exactly 0 is GREAT_JOB, 0.1 to 0.5 inclusive is NEARLY_THERE, and
 * above 0.5 is LET_FOCUS, while values strictly between 0 and 0.1, negatives and NaN fall to NONE.
 */
private fun Float.toVisualPortionStatus(): VisualPortionStatus {
    return when {
        this == 0f -> VisualPortionStatus.GREAT_JOB
        this in 0.1f..0.5f -> VisualPortionStatus.NEARLY_THERE
        this > 0.5f -> VisualPortionStatus.LET_FOCUS
        else -> VisualPortionStatus.NONE
    }
}
