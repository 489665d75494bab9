/*
 * Holds references to the two back buttons, the save button and the meal list found in an
 * EditDietResultVisualFragment's view, looked up once at construction.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.dietResultVisual

import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.R
import com.google.android.material.button.MaterialButton

class EditDietResultVisualPresenter(var controller: EditDietResultVisualFragment){
    var back_button: ImageButton? = null
    var rv_view_meal: RecyclerView? = null
    var back_bottom_button: MaterialButton? = null
    var save_button: MaterialButton? = null

    init {
        initTargets()
    }

    /**
     * Each lookup goes through controller.view, so if the fragment has no view yet every field
     * stays null; construct this only after the view exists.
     */
    private fun initTargets() {
        back_button = controller.view?.findViewById(R.id.back_button)
        rv_view_meal = controller.view?.findViewById(R.id.rv_view_meal)
        back_bottom_button = controller.view?.findViewById(R.id.back_bottom_button)
        save_button = controller.view?.findViewById(R.id.save_button)
    }
}
