/*
 * Finds the fat-choice screen's food views, navigation controls and loader in the fragment's
 * inflated layout, then marks chocolates and nuts as selected. Both steps run in init, so the
 * fragment's view must already exist when this presenter is built. If the view is null, every
 * field stays null and setData changes nothing.
 */
package com.valterel.nutrition_planner.editDiet.generateNewPlan.fat

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.valterel.nutrition_planner.R
import com.google.android.material.button.MaterialButton

class FatPresenter(var controller: FatFragment?) {

    var nuts_view: LinearLayout? = null
    var avocado_view: LinearLayout? = null
    var chocolates_view: LinearLayout? = null
    var dairy_fat_view: LinearLayout? = null
    var oil_view: LinearLayout? = null
    var backArrowTopFat: ImageButton? = null
    var back_bottom_fat: TextView? = null
    var next_btn_fat: MaterialButton? = null
    var loader_view: RelativeLayout? = null

    init {
        initUIFat()
        setData()
    }

    private fun initUIFat() {
        nuts_view       = controller?.view?.findViewById(R.id.nuts_view)
        avocado_view    = controller?.view?.findViewById(R.id.avocado_view)
        chocolates_view = controller?.view?.findViewById(R.id.chocolates_view)
        dairy_fat_view  = controller?.view?.findViewById(R.id.dairy_fat_view)
        oil_view        = controller?.view?.findViewById(R.id.oil_view)
        backArrowTopFat = controller?.view?.findViewById(R.id.backArrowTopFat)
        back_bottom_fat = controller?.view?.findViewById(R.id.back_bottom_fat)
        next_btn_fat    = controller?.view?.findViewById(R.id.next_btn_fat)
        loader_view     = controller?.view?.findViewById(R.id.loader_view)
    }

    /**
     * These two preselections must match the starting count of 2 in FatProvider.isSelected, or
     * that count will be off.
     */
    fun setData() {
        chocolates_view?.isSelected = true
        nuts_view?.isSelected       = true
    }

}
