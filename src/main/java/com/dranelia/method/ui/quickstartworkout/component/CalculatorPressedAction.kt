/*
 * Captures an exercise index so the calculator callback fits where a no-argument function is
 * expected.
 */
package com.dranelia.method.ui.quickstartworkout.component

private class CalculatorPressedAction(
    private val onCalculatorPressed: (exerciseIndex: Int) -> Unit,
    private val exerciseIndex: Int
) : () -> Unit {
    override fun invoke() = perform()
    private fun perform() = onCalculatorPressed(exerciseIndex)
}
