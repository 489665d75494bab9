/*
 * Looks up the protein option rows and the back and next controls in the fragment's inflated view,
 * then marks fish, turkey and eggs as selected. The constructor does both steps at once, so the
 * fragment's view must already exist when this is built. If the controller or its view is null,
 * every field stays null and the preselection does nothing.
 */
package com.valterel.nutrition_planner.editDiet.generateNewPlan

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.valterel.nutrition_planner.R
import com.google.android.material.button.MaterialButton

class NewMealPlanProteinPresenter(var controller: NewMealPlanProteinFragment?) {

    var fish_view: LinearLayout? = null
    var chicken_view: LinearLayout? = null
    var beef_view: LinearLayout? = null
    var turkey_view: LinearLayout? = null
    var pork_view: LinearLayout? = null
    var eggs_view: LinearLayout? = null
    var dairy_view: LinearLayout? = null
    var vegetarian_view: LinearLayout? = null

    var backArrowTop: ImageButton? = null
    var back_bottom: TextView? = null

    var next_btn: MaterialButton? = null

    /**
     * initUI has to run before setData, because setData only touches fields that initUI fills in.
     */
    init {
        initUI()
        setData()
    }

    private fun initUI() {
        // Each lookup gets its type from the field and yields null when the id is not in the view.
        fish_view = controller?.view?.findViewById(R.id.fish_view)
        chicken_view = controller?.view?.findViewById(R.id.chicken_view)
        beef_view = controller?.view?.findViewById(R.id.beef_view)
        turkey_view = controller?.view?.findViewById(R.id.turkey_view)
        pork_view = controller?.view?.findViewById(R.id.pork_view)
        eggs_view = controller?.view?.findViewById(R.id.eggs_view)
        dairy_view = controller?.view?.findViewById(R.id.dairy_view)
        vegetarian_view = controller?.view?.findViewById(R.id.vegetarian_view)

        backArrowTop = controller?.view?.findViewById(R.id.backArrowTop)
        back_bottom = controller?.view?.findViewById(R.id.back_bottom)
        next_btn = controller?.view?.findViewById(R.id.next_btn)
    }

    /**
     * The three rows selected here match the starting count of 3 in the provider, so changing this
     * set means changing that count too.
     */
    fun setData() {
        fish_view?.isSelected = true
        turkey_view?.isSelected = true
        eggs_view?.isSelected = true
    }
}
