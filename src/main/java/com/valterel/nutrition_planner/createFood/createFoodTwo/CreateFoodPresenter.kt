/*
 * Looks up the nutrient-entry widgets and the create and back buttons in CreateFoodFragment's
 * view. It exposes them as nullable fields, following the same pattern as the first step's
 * presenter.
 */
package com.valterel.nutrition_planner.createFood.createFoodTwo

import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton

import com.valterel.nutrition_planner.R

class CreateFoodPresenter(private val controller: CreateFoodFragment) {
    var caloriesEditText: EditText?= null
    var proteinEditText: EditText?= null
    var fatEditText: EditText?= null
    var saturatedEditText: EditText?= null
    var carbEditText: EditText?= null
    var fiberEditText: EditText?= null
    var createButton: Button?= null
    var backButton: ImageButton?= null

    /**
     * Runs once at construction, so the fragment's view must already be inflated; otherwise every
     * field stays null.
     */
    init {
        initUI()
    }

    private fun initUI() {
        // An id that resolves to a different widget type throws ClassCastException rather than
        // yielding null.
        caloriesEditText = controller.view?.findViewById(R.id.calories_edit_text) as EditText?
        proteinEditText = controller.view?.findViewById(R.id.protein_edit_text) as EditText?
        fatEditText = controller.view?.findViewById(R.id.fat_edit_text) as EditText?
        saturatedEditText = controller.view?.findViewById(R.id.saturated_edit_text) as EditText?
        carbEditText = controller.view?.findViewById(R.id.carb_edit_text) as EditText?
        fiberEditText = controller.view?.findViewById(R.id.fiber_edit_text) as EditText?
        createButton = controller.view?.findViewById(R.id.create_button) as Button?
        backButton = controller.view?.findViewById(R.id.backArrow) as ImageButton?
    }
}
