/*
 * Sends each NutritionNavigation value from the planner's Diet tab to a destination of the
 * activity graph through safeNavigateToId, so a failed navigation is only logged and never crashes
 * the tab.
 */
package com.dranelia.method

import com.valterel.nutrition_planner.home.NutritionHomeFragment
import com.valterel.nutrition_planner.home.NutritionNavigation

/**
 * The screens the nutrition planner's Diet tab opens (NutritionHomeFragment.navigationCallback),
 * as destinations of the activity graph. Set by MainActivity.setupNutrition once a user is signed
 * in.
 */
internal fun MainActivity.setNutritionNavigation() {
    // The callback is stored on NutritionHomeFragment itself, so each call replaces the previous
    // one and the lambda keeps calling back into this activity.
    NutritionHomeFragment.navigationCallback = { navigation, bundle ->
        when (navigation) {
            NutritionNavigation.AddFoodContainer -> safeNavigateToId(R.id.addFoodContainerFragment, bundle)
            NutritionNavigation.CheckIn -> safeNavigateToId(R.id.checkInFragment, bundle)
            NutritionNavigation.CompletedCheckIn -> safeNavigateToId(R.id.completedCheckInFragment, bundle)
            NutritionNavigation.Progress -> safeNavigateToId(R.id.progressFragment, bundle)
            NutritionNavigation.EditCheckIn -> safeNavigateToId(R.id.editCheckInFragment, bundle)
            NutritionNavigation.Settings -> safeNavigateToId(R.id.settingsFragment, bundle)
            NutritionNavigation.Calendar -> safeNavigateToId(R.id.calendarFragment, bundle)
            // FAQs is the only case that ignores the planner's bundle. It navigates by the global
            // action id, and its arguments come from the generated directions, so
            // isBackButtonVisible = true is stored under the key the destination reads.
            NutritionNavigation.FAQs -> safeNavigateToId(
                R.id.actionGlobalFAQsFragment,
                ActivityNavigationDirections.actionGlobalFAQsFragment(isBackButtonVisible = true).arguments
            )
        }
    }
}
