/*
 * Looks up the carbohydrate choice tiles and navigation controls in the fragment's inflated view,
 * then marks two of the tiles as selected. The constructor does the lookup before the
 * preselection. CarbsProvider reads these fields to attach click listeners, so they must be filled
 * before it does.
 */
package com.valterel.nutrition_planner.editDiet.generateNewPlan.carbs

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.valterel.nutrition_planner.R
import com.google.android.material.button.MaterialButton

class CarbsPresenter(
    var controller: CarbsFragment?
) {

    /**
     * Eight selectable tiles. Their chosen state is held in each view's isSelected flag, which
     * CarbsProvider toggles and counts.
     */
    var beans_view: LinearLayout? = null
    var grains_view: LinearLayout? = null
    var cereal_view: LinearLayout? = null
    var pasta_view: LinearLayout? = null
    var legumes_view: LinearLayout? = null
    var bread_view: LinearLayout? = null
    var fruits_view: LinearLayout? = null
    var potato_view: LinearLayout? = null
    var backArrowTopCarbs: ImageButton? = null
    var back_bottom_carbs: TextView? = null
    var next_btn_carbs: MaterialButton? = null


    /**
     * The order matters: setData uses the fields that initUICarbs fills, so swapping the calls
     * would leave every tile unselected.
     */
    init {
        initUICarbs()
        setData()
    }

    private fun initUICarbs() {
        // If the fragment has no view yet, every lookup yields null and all later calls on these
        // fields are skipped.
        beans_view = controller?.view?.findViewById<LinearLayout>(R.id.beans_view)
        grains_view = controller?.view?.findViewById<LinearLayout>(R.id.grains_view)
        cereal_view = controller?.view?.findViewById<LinearLayout>(R.id.cereal_view)
        pasta_view = controller?.view?.findViewById<LinearLayout>(R.id.pasta_view)
        legumes_view = controller?.view?.findViewById<LinearLayout>(R.id.legumes_view)
        bread_view = controller?.view?.findViewById<LinearLayout>(R.id.bread_view)
        fruits_view = controller?.view?.findViewById<LinearLayout>(R.id.fruits_view)
        potato_view = controller?.view?.findViewById<LinearLayout>(R.id.potato_view)
        backArrowTopCarbs = controller?.view?.findViewById<ImageButton>(R.id.backArrowTopCarbs)
        back_bottom_carbs = controller?.view?.findViewById<TextView>(R.id.back_bottom_carbs)
        next_btn_carbs = controller?.view?.findViewById<MaterialButton>(R.id.next_btn_carbs)
    }

    fun setData() {

        // Two tiles start selected, and CarbsProvider.isSelected starts at 2 to match. Changing
        // this set means changing that starting count.
        cereal_view?.isSelected = true
        bread_view?.isSelected = true
    }

}
