/*
 * Writes an edited workout to the local database and, at the same time, records the current time
 * as the last-update stamp of the workout library table. It returns true only when both writes
 * report success, and false otherwise.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary

import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.repositories.workout.LocalWorkoutRepository

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class UpdateCacheEditedWorkoutUseCase @Inject constructor(
    private val localWorkoutRepository: LocalWorkoutRepository,
    private val generalRepository: GeneralRepository
) {
    /**
     * Both writes run in this scope owned by the instance rather than the caller's, yet invoke
     * still suspends until both finish.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    suspend operator fun invoke(
        editedWorkout: WorkoutEntity
    ): Boolean {
        return try {
            // Launch both operations concurrently
            val operations = listOf(
                // Local DB update
                scope.async(Dispatchers.IO) {
                    // Each write is wrapped in withRetry with the argument 10, and its Boolean
                    // result feeds the all check below.
                    withRetry(10) {
                        localWorkoutRepository.updateWorkout(editedWorkout)
                    }
                },
                // Timestamp update
                scope.async(Dispatchers.IO) {
                    withRetry(10) {
                        // The stamp is wall-clock milliseconds taken when this block runs, stored
                        // under the table name string.
                        generalRepository.updateTimeStampLastUpdate("table_workout_library", System.currentTimeMillis())
                    }
                }
            )

            // Wait for both to complete and return true only if both succeed
            operations.awaitAll().all { it }
        } catch (e: Exception) {
            // awaitAll rethrows the first failure of either write, so any thrown error lands here
            // and yields false.
            printDebugStackTrace(e)
            false
        }
    }
}
