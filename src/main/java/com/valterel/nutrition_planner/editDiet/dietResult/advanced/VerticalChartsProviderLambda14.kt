/*
 * Adapts a dialog button click to VerticalChartsProvider.onLambda14Click. It passes along the
 * provider, edit text and nutrition calculation captured at construction, together with the
 * clicked dialog and button index.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import android.content.DialogInterface
import android.widget.EditText
import com.valterel.nutrition_planner.model.NutritionCalculation

class VerticalChartsProviderLambda14(
    val provider: VerticalChartsProvider,
    val editText: EditText,
    val calculation: NutritionCalculation,
) : DialogInterface.OnClickListener {
  public override fun onClick(dialog: DialogInterface, which: Int): Unit {
    VerticalChartsProvider.onLambda14Click(provider, editText, calculation, dialog, which)
  }
}
