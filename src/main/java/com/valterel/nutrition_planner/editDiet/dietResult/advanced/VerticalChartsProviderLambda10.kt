/*
 * Wraps a context, a weight loss rate and dietBogsMode in a Runnable whose run passes all three to
 * VerticalChartsProvider.runLambda10.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import android.content.Context

class VerticalChartsProviderLambda10(
    val context: Context,
    val weightLossRate: Int,
    val dietBogsMode: Int,
) : Runnable {
  public override fun run(): Unit {
    VerticalChartsProvider.runLambda10(context, weightLossRate, dietBogsMode)
  }
}
