/*
 * Connects the edit-diet activity's ViewPager2 to a fragment adapter whose pages depend on the
 * activity's macros-only flag. The constructor looks up the pager view once and stores it in a
 * companion field. initPager must therefore run after construction, while the activity's layout
 * holds that view. In macros-only mode the pager has a single result page; otherwise it has five
 * pages in a fixed order.
 */
package com.valterel.nutrition_planner.editDiet

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.editDiet.about.EditAboutFragment
import com.valterel.nutrition_planner.editDiet.dietResult.EditDietResultContainerFragment
import com.valterel.nutrition_planner.editDiet.dietResult.dietResultVisual.EditDietResultVisualFragment
import com.valterel.nutrition_planner.editDiet.planWorkout.EditPlanWorkoutFragment
import com.valterel.nutrition_planner.editDiet.setupDiet.EditDietFragment

class EditDietPresenter(var controller: EditDietActivity) {
    init {
        initUI()
    }
    private fun initUI() {
        // If the layout lacks this id the field is null, and the safe calls in initPager then do
        // nothing.
        viewPager = controller.findViewById(R.id.edit_diet_view_pager)
    }

    fun initPager(){
        // Swiping is off, so the page changes only when code sets the current item.
        viewPager?.isUserInputEnabled = false
        val adapter =
            object : FragmentStateAdapter(controller.supportFragmentManager, controller.lifecycle) {
                override fun getItemCount(): Int {
                    // The flag is read on every call, so the count and createFragment stay
                    // consistent only while getMacrosOnly keeps returning the same value.
                    return if (controller.getMacrosOnly()) 1 else 5
                }

                override fun createFragment(position: Int): Fragment {
                    // In macros-only mode every position maps to the result container, whatever
                    // the position.
                    if (controller.getMacrosOnly()){
                        return EditDietResultContainerFragment()
                    }
                    // The pages run about, workout plan, diet setup, result container, result
                    // visual; a position outside 0 to 4 falls back to the setup page.
                    return when (position) {
                        0 -> {
                            EditAboutFragment()
                        }
                        1 -> {
                            EditPlanWorkoutFragment()
                        }
                        2 -> {
                            EditDietFragment()
                        }
                        3 -> {
                            EditDietResultContainerFragment()
                        }
                        4 -> {
                            EditDietResultVisualFragment()
                        }
                        else -> EditDietFragment()
                    }
                }

            }
        viewPager?.adapter = adapter
    }

    companion object {
        /**
         * This field is shared across instances, so it points at the pager of the most recently
         * constructed presenter.
         */
        var viewPager: ViewPager2? = null
    }
}
