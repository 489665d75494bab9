/*
 * Returns a suspend block that runs setWorkoutTimer once launched in a scope.
 */
package com.dranelia.method.ui.workout.workoutLog

import kotlinx.coroutines.CoroutineScope

internal fun LogWorkoutFragment.setWorkoutJob(): suspend CoroutineScope.() -> Unit = {
    setWorkoutTimer()
}
