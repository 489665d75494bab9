/*
 * Uses the presenter's views to attach click handlers and keeps a running count of selected
 * protein rows. Tapping a row flips its selected state and moves the count. Next moves the shared
 * view pager to page 1 while at least one row is selected and otherwise shows a prompt. Both back
 * controls go through the activity's back handling.
 */
package com.valterel.nutrition_planner.editDiet.generateNewPlan

import android.app.AlertDialog
import android.widget.LinearLayout

import com.valterel.nutrition_planner.editDiet.EditDietPresenter

class NewMealPlanProteinProvider(var controller: NewMealPlanProteinFragment?) {

    // Number of selected protein options; the presenter preselects three
    var isSelected: Int = 3

    /**
     * Property initializers and init blocks run in the order they are declared, so the presenter
     * and its views exist before initTargets runs.
     */
    var presenter: NewMealPlanProteinPresenter? = NewMealPlanProteinPresenter(controller)

    init {
        initTargets()
    }

    private fun initTargets() {
        // A listener is only attached when that view was found. A missing row just never responds
        // to taps.
        presenter?.fish_view?.setOnClickListener { selectedItem(presenter!!.fish_view!!) }
        presenter?.chicken_view?.setOnClickListener { selectedItem(presenter!!.chicken_view!!) }
        presenter?.beef_view?.setOnClickListener { selectedItem(presenter!!.beef_view!!) }
        presenter?.turkey_view?.setOnClickListener { selectedItem(presenter!!.turkey_view!!) }
        presenter?.pork_view?.setOnClickListener { selectedItem(presenter!!.pork_view!!) }
        presenter?.eggs_view?.setOnClickListener { selectedItem(presenter!!.eggs_view!!) }
        presenter?.dairy_view?.setOnClickListener { selectedItem(presenter!!.dairy_view!!) }
        presenter?.vegetarian_view?.setOnClickListener { selectedItem(presenter!!.vegetarian_view!!) }

        presenter?.backArrowTop?.setOnClickListener { controller?.activity?.onBackPressed() }
        presenter?.back_bottom?.setOnClickListener { controller?.activity?.onBackPressed() }
        presenter?.next_btn?.setOnClickListener { nextPressed() }
    }

    /**
     * Example: starting from 3, deselecting fish, turkey and eggs brings the count to 0, so Next
     * shows the dialog instead of paging.
     */
    private fun nextPressed() {
        if (isSelected > 0) {
            saveData(1)
        } else {
            showDialog()
        }
    }

    private fun showDialog() {
        // The dialog is posted to the main thread. When the fragment has no activity, nothing is
        // shown.
        controller?.activity?.runOnUiThread {
            val builder = AlertDialog.Builder(controller?.context)
            builder.setTitle("Choose one or more parameters")
            builder.setPositiveButton("Ok") { dialog, _ ->
                dialog.dismiss()
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * The item is the pager page index, and true asks for a smooth scroll.
     */
    private fun saveData(item: Int) {
        EditDietPresenter.viewPager?.setCurrentItem(item, true)
    }

    /**
     * Example: a selected fish row becomes unselected and the count drops from 3 to 2. Tapping it
     * again restores both.
     */
    private fun selectedItem(item: LinearLayout) {
        val selected = item.isSelected
        if (selected) {
            item.isSelected = false
            isSelected--
        } else {
            item.isSelected = true
            isSelected++
        }
    }
}
