/*
 * Returns true for any throwable except a CancellationException or its subclasses.
 */
package com.dranelia.method.domain.workout.logWorkout.usecases

import java.util.concurrent.CancellationException

internal class ClearCacheWorkoutAndThenErrorFilter {
    suspend operator fun invoke(e: Throwable): Boolean = e !is CancellationException
}
