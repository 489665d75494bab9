/*
 * Collects the preference name strings in one place, so that code reading and writing a preference
 * uses the same value. If these strings name stored preferences, then changing one leaves the data
 * saved under the old string unread.
 */
package com.valterel.nutrition_planner.utils

object PrefConstants {
    const val MEAL_PLAN = "meal_plan_preference"

    const val SHARED_NAME_STRING_PREFERENCES = "SHARED_NAME_STRING"

    const val SHARED_SETUP_OWN_PROGRAM_PREFERENCES = "SHARED_SetupOwnWorkoutProvider"

    const val SHARED_NUTRITION_HOME_PROVIDER_PREFERENCES = "SHARED_NutritionHomeProvider"

    const val SHARED_KEY_CHART_VIEW_PREFERENCES = "SHARED_KEY_CHART_VIEW"

    const val SHARED_SETUP_OWN_WORKOUT_PROVIDER_DRAFT =
        "SHARED_SetupOwnWorkoutProvider_Draft"

    const val SHARED_WORKOUTS_FILTER_LIST_PROVIDER =
        "SHARED_WorkoutsFilterListProvider"

    const val SHARED_SETUP_OWN_WORKOUT_PROVIDER_DRAFT_EXERCISE =
        "SHARED_SetupOwnWorkoutProvider_Draft_Exercise"

    const val SHARED_MEAL_VIEW_PREFERENCE =
        "SHARED_MEAL_VIEW_PREFERENCE"

    const val SHARED_MODEL_PREFERENCES =
        "MODEL_PREFERENCES"

    const val DRAFT_OVERVIEW =
        "draftOverview"
}
