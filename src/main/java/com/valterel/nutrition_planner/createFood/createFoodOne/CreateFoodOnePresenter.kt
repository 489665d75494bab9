/*
 * Looks up the first create-food form's widgets in the fragment's inflated view. It holds them as
 * public nullable fields, which CreateFoodOneProvider uses to attach listeners and read the
 * entered values.
 */
package com.valterel.nutrition_planner.createFood.createFoodOne

import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner

import com.valterel.nutrition_planner.R

class CreateFoodOnePresenter(private val controller: CreateFoodOneFragment) {
    var nextButton: Button ?= null
    var foodName: EditText?= null
    var brandNameEditText: EditText?= null
    var servingEditText: EditText?= null
    var unitSpinner: Spinner?= null
    var backButton: ImageButton?= null
    var barcodeView: LinearLayout?= null

    /**
     * Lookup runs once, inside the constructor, so the presenter must be built after the
     * fragment's view exists; a view inflated later is never re-read.
     */
    init {
        initUI()
    }

    private fun initUI() {
        // With no view, each safe call yields null and every field stays null; an id bound to a
        // different widget type throws ClassCastException at the cast instead.
        nextButton = controller.view?.findViewById(R.id.next_button) as Button?
        foodName = controller.view?.findViewById(R.id.foodName_edit_text) as EditText?
        brandNameEditText = controller.view?.findViewById(R.id.brandName_edit_text) as EditText?
        servingEditText = controller.view?.findViewById(R.id.serving_edit_text) as EditText?
        unitSpinner = controller.view?.findViewById(R.id.sp_Unit) as Spinner?
        backButton = controller.view?.findViewById(R.id.backArrow) as ImageButton?
        barcodeView = controller.view?.findViewById(R.id.relative_barcode) as LinearLayout?
    }
}
