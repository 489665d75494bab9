/*
 * Destinations passed, together with a Bundle, to NutritionHomeFragment.navigationCallback.
 */
package com.valterel.nutrition_planner.home

enum class NutritionNavigation {
    AddFoodContainer,
    CheckIn,
    CompletedCheckIn,
    Settings,
    FAQs,
    Progress,
    EditCheckIn,
    Calendar
}
