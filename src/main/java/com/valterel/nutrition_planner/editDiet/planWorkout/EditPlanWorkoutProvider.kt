/*
 * Wires the clicks for the activity-level step. It builds the presenter, which finds the views,
 * then attaches listeners that either store the tapped level or move the shared pager.
 */
package com.valterel.nutrition_planner.editDiet.planWorkout

import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.editDiet.EditDietPresenter

class EditPlanWorkoutProvider(var controller: EditPlanWorkoutFragment) {

    var presenter: EditPlanWorkoutPresenter? = null

    init {
        presenter = EditPlanWorkoutPresenter(controller)
        initTargets()
    }

    private fun initTargets() {
        presenter?.let {
            for ((index, view) in it.activityLevelViews.withIndex()) {
                view?.setOnClickListener {
                    // The tapped row's index becomes the stored level, so the third row stores 2.
                    activityLevelSelected(index)
                }
            }
        }

        presenter?.let {
            it.back?.setOnClickListener {
                EditDietPresenter.viewPager?.setCurrentItem(0, true)
            }
        }

        presenter?.let {
            it.nextButton?.setOnClickListener {
                // Page 2 is the following editor step, and back returns to page 0.
                EditDietPresenter.viewPager?.setCurrentItem(2, true)
            }
        }
    }

    private fun activityLevelSelected(value: Int) {
        DietDataStorage.instance.activityLevel = value
        // Running setData again moves the highlight to the new row.
        presenter?.setData()
    }

}
