package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList

import com.dranelia.method.log.printDebugStackTrace
import java.util.concurrent.CancellationException

/**
 * This also matches coroutine cancellation, since Kotlin's CancellationException aliases this JVM
 * type.
 */
suspend fun WorkoutLibraryViewModelV2.handleCurrentProgramError(e: Throwable) {
    // Cancellation is expected when the collector stops; only other failures are logged.
    if (e !is CancellationException) {
        e.printDebugStackTrace()
    }
}
