/*
 * Caches a new workout locally and, at the same time, stamps the workout library table's last
 * update with the current time, returning true only if both report success. Both writes run as
 * concurrent async tasks in a class-owned IO scope, each wrapped in withRetry(10), and the caller
 * suspends until both finish.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary

import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.repositories.workout.LocalWorkoutRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class CacheNewWorkoutUseCase @Inject constructor(
  private val localWorkoutRepository: LocalWorkoutRepository,
  private val generalRepository: GeneralRepository
) {
  /**
   * This scope has its own Job, so the tasks are not children of the caller's coroutine.
   */
  private val scope = CoroutineScope(Dispatchers.IO + Job())

  suspend operator fun invoke(newEntity: WorkoutEntity): Boolean {
    val jobs = mutableListOf<Deferred<Boolean>>()

    val addWorkoutCacheJob = scope.async(Dispatchers.IO) {
      withRetry(
        10
      ) {
        localWorkoutRepository.addCacheWorkout(newEntity)
      }
    }
    jobs.add(addWorkoutCacheJob)

    val updateLastUpdateJob = scope.async(Dispatchers.IO) {
      withRetry(
        10
      ) {
        generalRepository.updateTimeStampLastUpdate(
          "table_workout_library",
          System.currentTimeMillis()
        )
      }
    }
    jobs.add(updateLastUpdateJob)

    return try {
      // awaitAll throws if either task fails, and the catch turns that into false.
      val results = jobs.awaitAll()
      results.all { it }
    } catch (e: Exception) {
      e.printDebugStackTrace()
      false
    }
  }

}
