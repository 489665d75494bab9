/*
 * Wraps one fragment as a function that returns that same instance on every call.
 */
package com.valterel.nutrition_planner.editDiet.dietResult

import androidx.fragment.app.Fragment

internal class ViewModelFragmentProducer(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
