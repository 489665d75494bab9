/*
 * Fixes the exercise index of the set-text callback, leaving a one-argument function that takes
 * only the set index.
 */
package com.dranelia.method.ui.quickstartworkout.component

private class SetTextPressedAction(
    private val onSetTextPressed: (exerciseIndex: Int, setIndex: Int) -> Unit,
    private val exerciseIndex: Int
) : (Int) -> Unit {

    override fun invoke(setIndex: Int) =
        onSetTextPressed(exerciseIndex, setIndex)
}
