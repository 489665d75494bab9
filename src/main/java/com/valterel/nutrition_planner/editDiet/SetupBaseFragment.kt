package com.valterel.nutrition_planner.editDiet

import androidx.fragment.app.Fragment

/**
 * Base for setup pages. Tab navigation works only inside an activity that is an EditDietNavigator.
 */
open class SetupBaseFragment : Fragment() {
    var pageIndex: Int = 0 // Default to 0

    var nextButtonCallback: ((Int) -> Unit)? = null

    // Helper function to navigate to a specific tab
    protected fun navigateToTab(tabIndex: Int, smoothScroll: Boolean = true) {
        (activity as? EditDietNavigator)?.navigateToTab(tabIndex, smoothScroll)
    }

}
