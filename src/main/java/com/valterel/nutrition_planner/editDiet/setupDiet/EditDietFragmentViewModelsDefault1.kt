/*
 * Returns the fragment it was constructed with, as a zero-argument fragment producer.
 */
package com.valterel.nutrition_planner.editDiet.setupDiet

import androidx.fragment.app.Fragment

class EditDietFragmentViewModelsDefault1(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
