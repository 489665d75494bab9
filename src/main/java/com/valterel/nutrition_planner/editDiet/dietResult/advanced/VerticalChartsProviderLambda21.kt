/*
 * Stateless dialog click listener that forwards the dialog and clicked button index to
 * VerticalChartsProvider.onLambda21Click.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import android.content.DialogInterface

class VerticalChartsProviderLambda21 : DialogInterface.OnClickListener {
  public override fun onClick(dialog: DialogInterface, which: Int): Unit {
    VerticalChartsProvider.onLambda21Click(dialog, which)
  }
}
