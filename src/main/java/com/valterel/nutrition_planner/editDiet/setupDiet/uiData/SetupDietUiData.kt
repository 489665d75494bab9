package com.valterel.nutrition_planner.editDiet.setupDiet.uiData

import androidx.annotation.StringRes
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * UI data holder, for State of the data.
 *
 * @param goalIndex Index of the selected goal.
 * @param subGoalLabel Resource ID for the label of the current sub-goal.
 * @param subGoalItems Immutable list of sub-goal item names.
 * @param subGoalIndex Index of the selected sub-goal item.
 * @param isSubGoalVisible Flag for the visibility of the sub-goal selector.
 * @param bodyFatError Flag indicating an error in the body fat text field.
 * @param checkInsInWeek List of check-in values, one per day of the week.
 * @param dietPreference Index of the selected diet preference.
 * @param planTypePreference Index of the selected plan type preference.
 * @param numberOfMeals Number of meals.
 * @param nextButtonText Resource ID for the text on the final button.
 * @param isBodyFatVisible Flag for the visibility of the body fat text field.
 * @param proteinPrefIndex Index of the selected protein preference.
 * @param bodyFatText Value of the body fat text field.
 */
data class SetupDietUiData(
    val goalIndex: Int = 0,
    @StringRes val subGoalLabel: Int = 0,
    val subGoalItems: ImmutableList<String> = persistentListOf(),
    val subGoalIndex: Int = 0,
    val isSubGoalVisible: Boolean = false,
    val bodyFatError: Boolean = false,
    val checkInsInWeek: List<Int> = listOf(1, 1, 1, 1, 1, 1, 1),
    val dietPreference: Int = 1,
    val planTypePreference: Int = 0,
    val numberOfMeals: Int = 3,
    @StringRes val nextButtonText: Int = 0,
    val isBodyFatVisible: Boolean = false,
    val proteinPrefIndex: Int = 0,
    val bodyFatText: String = ""
)
