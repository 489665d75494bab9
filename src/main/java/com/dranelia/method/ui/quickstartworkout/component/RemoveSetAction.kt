/*
 * Fixes the exercise index of the remove-set callback, leaving a one-argument function that takes
 * only the set index.
 */
package com.dranelia.method.ui.quickstartworkout.component

private class RemoveSetAction(
    private val onRemoveSetPressed: (exerciseIndex: Int, setIndex: Int) -> Unit,
    private val exerciseIndex: Int
) : (Int) -> Unit {

    override fun invoke(setIndex: Int) =
        onRemoveSetPressed(exerciseIndex, setIndex)
}
