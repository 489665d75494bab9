/*
 * Fixes the exercise index of the timer-set callback, so callers pass only the set index.
 */
package com.dranelia.method.ui.quickstartworkout.component

private class TimerSetAction(
    private val onTimerSetPressed: (exerciseIndex: Int, setIndex: Int) -> Unit,
    private val exerciseIndex: Int
) : (Int) -> Unit {

    override fun invoke(setIndex: Int) =
        onTimerSetPressed(exerciseIndex, setIndex)
}
