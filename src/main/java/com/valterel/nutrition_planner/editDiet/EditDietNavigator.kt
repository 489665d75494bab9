/*
 * Lets hosted screens switch the edit flow's tab, scrolling smoothly by default.
 */
package com.valterel.nutrition_planner.editDiet

interface EditDietNavigator {
    fun navigateToTab(tabIndex: Int, smoothScroll: Boolean = true)
}
