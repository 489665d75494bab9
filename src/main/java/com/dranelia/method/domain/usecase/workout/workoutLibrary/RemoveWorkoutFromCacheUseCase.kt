/*
 * Removes a workout from the local store and stamps a new last-update time on the workout library
 * table, running both steps concurrently, each wrapped in withRetry(10). The call reports success
 * only when both steps return true.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary

import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.repositories.workout.LocalWorkoutRepository

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

data class RemoveWorkoutFromCacheUseCase @Inject constructor(
    private val repository: LocalWorkoutRepository,
    private val generalRepository: GeneralRepository
) {
    /**
     * The two tasks start in this scope, not the caller's, so they are not children of the calling
     * coroutine.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    suspend operator fun invoke(workoutId: String): Boolean {
        return try {
            val deferreds = listOf(
                scope.async(Dispatchers.IO) {
                    withRetry(10) {
                        repository.deleteWorkoutEntityById(workoutId)
                    }
                },
                scope.async(Dispatchers.IO) {
                    withRetry(10) {
                        generalRepository.updateTimeStampLastUpdate("table_workout_library", System.currentTimeMillis())
                    }
                }
            )
            // Both results must equal true: a delete returning true with a timestamp update
            // returning false gives false.
            return deferreds.awaitAll().all { it == true }

        } catch (e: Exception) {
            // If either task throws, awaitAll rethrows here, and the exception is logged and
            // turned into false.
            e.printDebugStackTrace()
            false
        }
    }
}
