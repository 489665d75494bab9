/*
 * Declares the local store for workouts: cached workout entities, their body-part and
 * exercise-style entities, and per-workout edited copies. Reads return Flow streams for callers to
 * collect, while writes are suspend calls that mostly report success as a Boolean.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.data.local.entities.WorkoutBodyPartEntity
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.data.local.entities.WorkoutExerciseStyleEntity
import com.dranelia.method.model.EditedWorkout
import kotlinx.coroutines.flow.Flow

interface LocalWorkoutRepository{
    suspend fun saveEditedWorkout(editedWorkout: EditedWorkout): Boolean

    fun getAllWorkoutEntities(): Flow<List<WorkoutEntity>>
    /**
     * Replaces the whole stored set instead of merging into it.
     */
    suspend fun saveOrReplaceWorkoutEntities(entities: MutableList<WorkoutEntity>): Boolean
    suspend fun addCacheWorkout(newEntity: WorkoutEntity): Boolean
    suspend fun updateWorkout(editedWorkout: WorkoutEntity): Boolean
    suspend fun deleteAllWorkoutEntities(): Boolean
    suspend fun deleteWorkoutEntityById(workoutId: String): Boolean

    fun getAllWorkoutBodyPartEntities(): Flow<List<WorkoutBodyPartEntity>>
    suspend fun saveOrReplaceBodyPartEntities(entities: MutableList<WorkoutBodyPartEntity>): Boolean
    /**
     * Unlike the other deletes, this one reports no result to the caller.
     */
    suspend fun deleteAllWorkoutBodyPartEntities()
    fun getAllWorkoutExerciseStyleEntities(): Flow<List<WorkoutExerciseStyleEntity>>
    suspend fun saveOrReplaceExerciseStyleEntities(entities: MutableList<WorkoutExerciseStyleEntity>): Boolean
    suspend fun deleteAllWorkoutExerciseStyleEntities(): Boolean

    /**
     * Not a suspend function, so it runs on whatever thread calls it.
     */
    fun getEditedWorkoutIfExists(workoutId: String): EditedWorkout?
    suspend fun deleteEditedWorkout(workoutId: String): Boolean
}
