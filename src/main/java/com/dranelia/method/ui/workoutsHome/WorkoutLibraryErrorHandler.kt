/*
 * Logs failures from the background workout library load through the debug stack trace printer,
 * skipping cancellation so that normal coroutine shutdown prints nothing.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.log.printDebugStackTrace

import java.util.concurrent.CancellationException

/**
 * Error handler used by [WorkoutsViewModel.loadWorkoutLibraryDataInBg]
 */
internal class WorkoutLibraryErrorHandler() {
   suspend operator fun invoke(e: Throwable) {
      if (e !is CancellationException) {
         e.printDebugStackTrace()
      }
   }

}
