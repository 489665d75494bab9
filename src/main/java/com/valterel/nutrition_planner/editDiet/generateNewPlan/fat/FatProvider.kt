/*
 * Handles taps on the fat-choice screen. It builds a FatPresenter to get the views, then makes
 * each food view toggle its selected state while keeping a running count. It also wires the back
 * arrow, the bottom back link and the next button. Next shows the loader when the count is above
 * zero; otherwise it shows a dialog asking for a choice.
 */
package com.valterel.nutrition_planner.editDiet.generateNewPlan.fat

import android.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import com.valterel.nutrition_planner.editDiet.EditDietPresenter

class FatProvider(var controller: FatFragment) {

    var presenter: FatPresenter? = null

    // Number of selected items; the presenter preselects two
    var isSelected = 2

    init {
        presenter = FatPresenter(controller)
        initTargets()
    }

    /**
     * Only views that were found get a listener, so the !! inside each lambda reads a view that
     * existed when it was wired.
     */
    private fun initTargets() {
        presenter?.nuts_view?.setOnClickListener {
            selectedItem(presenter?.nuts_view!!)
        }
        presenter?.avocado_view?.setOnClickListener {
            selectedItem(presenter?.avocado_view!!)
        }
        presenter?.chocolates_view?.setOnClickListener {
            selectedItem(presenter?.chocolates_view!!)
        }
        presenter?.dairy_fat_view?.setOnClickListener {
            selectedItem(presenter?.dairy_fat_view!!)
        }
        presenter?.oil_view?.setOnClickListener {
            selectedItem(presenter?.oil_view!!)
        }
        presenter?.backArrowTopFat?.setOnClickListener {
            controller.activity?.onBackPressed()
        }
        presenter?.back_bottom_fat?.setOnClickListener {
            // Moves the pager held by EditDietPresenter to page index 1, with animation.
            EditDietPresenter.viewPager?.setCurrentItem(1, true)
        }
        presenter?.next_btn_fat?.setOnClickListener {
            nextPressed()
        }
    }

    private fun nextPressed() {
        when {
            // The decision uses the stored count, not the views' current selected states.
            isSelected > 0 -> {
                saveData()
            }
            else -> {
                showDialog()
            }
        }
    }

    private fun showDialog() {
        controller.activity?.runOnUiThread {
            val builder = AlertDialog.Builder(controller.context)
            builder.setTitle("Choose one or more parameters")
            builder.setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
            builder.create().show()
        }
    }

    private fun saveData() {
        presenter?.loader_view?.visibility = View.VISIBLE
    }

    /**
     * Flips the item's selected state and moves the count with it. For example, starting at 2 with
     * nuts and chocolates selected, tapping nuts gives 1 and then tapping avocado gives 2.
     */
    private fun selectedItem(item: LinearLayout) {
        when {
            item.isSelected -> {
                this.isSelected--
                item.isSelected = false
            }
            else -> {
                this.isSelected++
                item.isSelected = true
            }
        }
    }

}
