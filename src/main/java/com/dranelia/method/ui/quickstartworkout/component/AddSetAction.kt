/*
 * Binds an exercise index to the add-set callback, yielding a no-argument function to invoke.
 */
package com.dranelia.method.ui.quickstartworkout.component

private class AddSetAction(
    private val onAddSet: (exerciseIndex: Int) -> Unit,
    private val exerciseIndex: Int
) : () -> Unit {
    override fun invoke() = perform()
    private fun perform() = onAddSet(exerciseIndex)
}
