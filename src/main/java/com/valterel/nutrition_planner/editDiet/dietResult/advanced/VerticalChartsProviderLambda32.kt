/*
 * View click listener that holds a VerticalChartsProvider and hands it, with the possibly null
 * clicked view, to onLambda32Click.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import android.view.View

class VerticalChartsProviderLambda32(
    val provider: VerticalChartsProvider,
) : View.OnClickListener {
  public override fun onClick(view: View?): Unit {
    VerticalChartsProvider.onLambda32Click(provider, view)
  }
}
