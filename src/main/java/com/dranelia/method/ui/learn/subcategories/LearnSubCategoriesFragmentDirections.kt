/*
 * Lets the subcategories screen navigate by forwarding each call, with its parameters unchanged,
 * to the matching global action in ActivityNavigationDirections.
 */
package com.dranelia.method.ui.learn.subcategories

import androidx.navigation.NavDirections

/**
 * The private constructor prevents instances, so only the companion functions are used.
 */
class LearnSubCategoriesFragmentDirections private constructor() {
  companion object {
    fun actionGlobalFAQFragment(coachId: Int = 0): NavDirections = com.dranelia.method.ActivityNavigationDirections.actionGlobalFAQFragment(coachId = coachId)
    fun actionGlobalCreateExerciseFragment(exerciseJson: String?=null, actionType: String?=null): NavDirections = com.dranelia.method.ActivityNavigationDirections.actionGlobalCreateExerciseFragment(exerciseJson = exerciseJson, actionType = actionType)
  }
}
