/*
 * Runnable that keeps a context and passes it to VerticalChartsProvider.runLambda6 when run.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import android.content.Context

class VerticalChartsProviderLambda6(
    val context: Context,
) : Runnable {
  public override fun run(): Unit {
    VerticalChartsProvider.runLambda6(context)
  }
}
