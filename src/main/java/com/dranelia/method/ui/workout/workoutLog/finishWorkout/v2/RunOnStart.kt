/*
 * Inline helper on an UpdateWorkoutResourceUiData collector that awaits the given suspend block
 * once and emits nothing itself.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2

import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData

import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun FlowCollector<UpdateWorkoutResourceUiData>.runOnStart(
    crossinline onStart: suspend () -> Unit
) {
    onStart()
}
