/*
 * Snapshots the scope's current constraint container as a RawConstraintSet and sends it to one of
 * two places, chosen by whether the start and end states are set. This lets the first layout pass
 * fill both states directly.
 */
package com.dranelia.method.ui.workout.myworkout

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ApplyConstraintSetAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {
    override fun invoke() {
        // The first run seeds both states; later runs hand the new set to the channel.
        val currentSet = RawConstraintSet(scope.containerObject.clone())
        if (start.value == null || end.value == null) {
            start.value = currentSet
            // Both states hold the same RawConstraintSet instance here, because end reads back the
            // value just assigned to start.
            end.value = start.value
        } else {
            // trySend returns at once without suspending, and its result is not checked.
            channel.trySend(currentSet)
        }
    }
}
