/*
 * Logs a workout-library load failure through printDebugStackTrace and ignores cancellations.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.log.printDebugStackTrace

import java.util.concurrent.CancellationException

internal suspend fun LoadWorkoutLibraryErrorHandler(e: Throwable) {
    if (e !is CancellationException) printDebugStackTrace(e)
}
