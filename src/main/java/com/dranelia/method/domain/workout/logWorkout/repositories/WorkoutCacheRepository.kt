/*
 * Defines the storage contract for a workout in progress: the newly started workout, a restorable
 * snapshot and its log. Each can be read as a flow and cleared separately, and three setters
 * record event times in milliseconds.
 */
package com.dranelia.method.domain.workout.logWorkout.repositories

import com.dranelia.method.model.PerformingWorkoutLogData
import com.dranelia.method.model.WorkoutToRestore
import kotlinx.coroutines.flow.Flow

interface WorkoutCacheRepository {
    suspend fun saveNewPerformingWorkout(data: com.dranelia.method.model.Workout)
    suspend fun getWorkoutLog(): Flow<PerformingWorkoutLogData?>
    suspend fun updateWorkoutCache(data: WorkoutToRestore?)
    fun newPerformDataFlow(): Flow<com.dranelia.method.model.Workout?>
    fun workoutCacheFlow(): Flow<WorkoutToRestore?>
    suspend fun clearWorkoutLog(): Boolean
    suspend fun clearWorkoutCache()
    suspend fun clearPerformingWorkout()
    suspend fun setUserNotPerformWorkout(timeInMilliSeconds: Long)
    suspend fun setLastTimeUserCompletedWorkout(timeInMilliSeconds: Long)
    suspend fun setTimeUserPerformNewWorkout(timeInMilliSeconds: Long)

}
