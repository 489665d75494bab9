/*
 * Binds the add-food views and derives what the pie chart shows from the chosen serving.
 * Construction looks up every view from the fragment's current view, so it must happen after that
 * view exists or every reference stays null. setMacros scales the food's macros by servings and
 * portion, draws them and flags macros above the current meal target. setServings fills the
 * serving spinner and preselects the saved size.
 */
package com.valterel.nutrition_planner.createFood.addFood

import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.FoodData
import com.valterel.nutrition_planner.pieChart.AppPieChart
import com.valterel.nutrition_planner.utils.DietManager
import com.dranelia.method.common.dataHelper.extensions.orZero
import unnamed.Macros

class AddFoodPresenter(private val controller: AddFoodFragment) {

    var backButton: ImageButton? = null
    var flag: ImageButton? = null
    var foodName: TextView? = null
    var brandName: TextView? = null
    var serving: EditText? = null
    var servingSize: EditText? = null
    var servingSizeSpinner: AppCompatSpinner? = null
    var pieChart: AppPieChart? = null
    var addFood: Button? = null

    init {
        initUI()
    }

    private fun initUI() {
        backButton = controller.view?.findViewById(R.id.backArrow)
        flag = controller.view?.findViewById(R.id.flag)
        pieChart = controller.view?.findViewById(R.id.pie_chart_view)
        foodName = controller.view?.findViewById(R.id.foodName_TextView)
        brandName = controller.view?.findViewById(R.id.brand_name_text_view)
        serving = controller.view?.findViewById(R.id.serving_edit_text)
        servingSize = controller.view?.findViewById(R.id.serving_size)
        servingSizeSpinner = controller.view?.findViewById(R.id.serving_size_spinner)
        addFood = controller.view?.findViewById(R.id.add_food_button)
    }

    fun setMacros(
        nutritionValue: Macros?,
        selectedServingSize: String?,
        servingSize: String?,
        numberOfServings: String?
    ) {
        // A null or unparsable selection or count becomes 0, which zeroes the multiplier; a
        // missing base serving size becomes 1, so the selected amount is used as is.
        val selectedAmount = selectedServingSize?.toFloatOrNull() ?: 0f
        val numberOfSelectedFood = numberOfServings?.toFloatOrNull() ?: 0f

        val totalAvailableServingSize = servingSize?.toFloatOrNull() ?: 1f
        val normalizedAmount = selectedAmount / totalAvailableServingSize

        // For example selected 50, base 100 and 2 servings give a normalized amount of 0.5 and a
        // multiply factor of 2 × 0.5 = 1.0.
        val consumedAmount = nutritionValue?.multiply(numberOfSelectedFood * normalizedAmount)

        pieChart?.setMacros(
            consumedAmount
        )

        checkWarning(consumedAmount)
    }

    private fun checkWarning(
        consumed: Macros?,
    ) {
        // Without a meal target the consumed values are their own limit, so nothing is highlighted
        val macrosLimit = DietManager.instance.nutritionInfo?.meal
            ?: consumed
        pieChart?.apply {
            // Each macro is highlighted only when the consumed value is strictly greater than the
            // limit; equal values stay plain.
            setCaloriesHighlighted(consumed?.calories.orZero() > macrosLimit?.calories.orZero())
            setProteinHighlighted(consumed?.protein.orZero() > macrosLimit?.protein.orZero())
            setCarbsHighlighted(consumed?.carbs.orZero() > macrosLimit?.carbs.orZero())
            setFatHighlighted(consumed?.fat.orZero() > macrosLimit?.fat.orZero())
        }
    }

    fun setServings(food: FoodData) {
        val servings = arrayListOf<String>()
        // For example default 50, size 100 and unit g give 50g, 100g, then 1g; if the size were 1,
        // 1g is not added twice.
        if ((food.defaultServingSize != null) && (food.defaultServingSize != food.servingSize)) {
            servings.add(food.defaultServingSize + food.servingUnit)
        }
        servings.add(food.servingSize + food.servingUnit)
        val defaultServing = "1" + food.servingUnit
        if (servings.contains(defaultServing).not()) {
            servings.add(defaultServing)
        }
        servingSizeSpinner?.adapter =
            controller.context?.let { context ->
                ArrayAdapter(
                    context,
                    R.layout.item_spinner,
                    servings
                )
            }
        val selectedServingSize = food.selectedServingSize + food.servingUnit
        // indexOf gives -1 when the saved size is not among the options, so the selection falls
        // back to the first entry.
        val selectedServingSizePosition = maxOf(servings.indexOf(selectedServingSize), 0)
        servingSizeSpinner?.setSelection(selectedServingSizePosition)
    }
}
