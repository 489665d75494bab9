/*
 * Turns taps on the carbohydrate tiles into a running count of selected items, and moves the plan
 * pager when the user continues or goes back. On construction it creates the presenter, which
 * finds and preselects the views, and then attaches listeners to those views. A tile tap flips
 * that view's selected state and adjusts the counter. Next advances the pager only when the
 * counter is positive; otherwise it shows a dialog.
 */
package com.valterel.nutrition_planner.editDiet.generateNewPlan.carbs

import android.app.AlertDialog
import android.widget.LinearLayout
import com.valterel.nutrition_planner.editDiet.EditDietPresenter

class CarbsProvider(
    var controller: CarbsFragment?
) {

    /**
     * This is created in init before any listener is attached, because initTargets reads its view
     * fields.
     */
    var presenter: CarbsPresenter? = null

    /**
     * This is a count of selected tiles, not a flag. It starts at 2 for cereal and bread, which
     * CarbsPresenter.setData preselects; deselecting both brings it to 0.
     */
    var isSelected = 2

    init {
        // This throws a NullPointerException if the fragment is null.
        presenter = CarbsPresenter(controller!!)
        initTargets()
    }

    private fun initTargets() {

        // Each listener reads the field again instead of using the clicked view. A listener only
        // exists when its field is non-null, so the !! holds.
        this@CarbsProvider.presenter?.beans_view?.setOnClickListener { view ->
            val item = this@CarbsProvider.presenter?.beans_view
            selectedItem(item!!)
        }
        this@CarbsProvider.presenter?.grains_view?.setOnClickListener { view ->
            val item = this@CarbsProvider.presenter?.grains_view
            selectedItem(item!!)
        }
        this@CarbsProvider.presenter?.cereal_view?.setOnClickListener { view ->
            val item = this@CarbsProvider.presenter?.cereal_view
            selectedItem(item!!)
        }
        this@CarbsProvider.presenter?.pasta_view?.setOnClickListener { view ->
            val item = this@CarbsProvider.presenter?.pasta_view
            selectedItem(item!!)
        }
        this@CarbsProvider.presenter?.legumes_view?.setOnClickListener { view ->
            val item = this@CarbsProvider.presenter?.legumes_view
            selectedItem(item!!)
        }
        this@CarbsProvider.presenter?.bread_view?.setOnClickListener { view ->
            val item = this@CarbsProvider.presenter?.bread_view
            selectedItem(item!!)
        }
        this@CarbsProvider.presenter?.fruits_view?.setOnClickListener { view ->
            val item = this@CarbsProvider.presenter?.fruits_view
            selectedItem(item!!)
        }
        this@CarbsProvider.presenter?.potato_view?.setOnClickListener { view ->
            val item = this@CarbsProvider.presenter?.potato_view
            selectedItem(item!!)
        }

        // This leaves through the activity's back handling, while the bottom back label only moves
        // the pager.
        this@CarbsProvider.presenter?.backArrowTopCarbs?.setOnClickListener { view ->
            controller?.activity?.onBackPressed()
        }

        // This moves the pager to page 0; saveData only changes the page.
        this@CarbsProvider.presenter?.back_bottom_carbs?.setOnClickListener { view ->
            saveData(0)
        }
        this@CarbsProvider.presenter?.next_btn_carbs?.setOnClickListener { view ->
            nextPressed()
        }
    }

    private fun nextPressed() {
        // For example, start at 2, deselect cereal (1) and bread (0), then Next shows the dialog
        // instead of moving to page 2.
        if (isSelected > 0) {
            saveData(2)
        } else {
            showDialog()
        }
    }

    private fun showDialog() {
        // Builds and shows the dialog on the UI thread. Its only button, Ok, dismisses it.
        controller?.activity?.runOnUiThread {
            val builder = AlertDialog.Builder(controller?.context)
            builder.apply {
                setTitle("Choose one or more parameters")
                setPositiveButton("Ok") { dialog, id -> dialog.dismiss() }
            }
            builder.create().show()
        }
    }

    private fun saveData(item: Int) {
        // Nothing happens if the shared pager in EditDietPresenter is null. The true argument
        // animates the scroll.
        EditDietPresenter.viewPager?.setCurrentItem(item, true)
    }


    private fun selectedItem(item: LinearLayout) {
        // Flips the tile and keeps the counter in step. The count stays right only while tiles
        // change selection through this method.
        val selected = item.isSelected
        if (selected) {
            item.isSelected = false
            isSelected -= 1
        } else {
            item.isSelected = true
            isSelected += 1
        }
    }
}
