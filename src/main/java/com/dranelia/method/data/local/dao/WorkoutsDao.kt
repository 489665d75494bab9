/*
 * Declares the Room queries for workouts, their drafts, exercise styles and body parts, with table
 * names taken from DatabaseConstants. Full-table reads return Flows that emit again when their
 * table changes, while paged reads, writes and deletes are suspend calls. Every insert replaces a
 * conflicting row, and updates and deletes return affected-row counts.
 */
package com.dranelia.method.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dranelia.method.data.local.entities.WorkoutBodyPartEntity
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.data.local.entities.WorkoutExerciseStyleEntity
import com.dranelia.method.model.EditedWorkout
import kotlinx.coroutines.flow.Flow

@Dao
interface WorkoutsDao {

    /**
     * Positioned rows come first in ascending order and NULL positions last: positions 2, NULL, 1
     * return as 1, 2, NULL; limit 20 with offset 40 yields rows 41 to 60.
     */
    @Query(
        value = "SELECT * FROM ${DatabaseConstants.TABLE_WORKOUTS} ORDER BY " +
                "CASE WHEN position IS NULL THEN 1 ELSE 0 END, position ASC " +
                "LIMIT :limit OFFSET :offset"
    )
    suspend fun getWorkouts(limit: Int, offset: Int): List<WorkoutEntity>

    @Query(value = "SELECT * FROM ${DatabaseConstants.TABLE_WORKOUTS}")
    fun getAllWorkoutEntities(): Flow<List<WorkoutEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addNewWorkoutEntity(newEntity: WorkoutEntity): Long

    @Query(
        value = "SELECT * FROM ${DatabaseConstants.TABLE_WORKOUT_DRAFT_ENTITY} WHERE id = :workoutId"
    )
    /**
     * Returns null when no draft has this id; not a suspend function, so the query blocks the
     * calling thread.
     */
    fun getEditedWorkoutIfExists(workoutId: String): EditedWorkout?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveEditedWorkout(editedWorkout: EditedWorkout): Long

    /**
     * Only changes a row already matched by primary key and returns the number updated, 0 when
     * none matches; it never inserts.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateWorkout(editedEntity: WorkoutEntity): Int

    @Query(value = "DELETE FROM ${DatabaseConstants.TABLE_WORKOUT_DRAFT_ENTITY} WHERE id = :id")
    suspend fun deleteEditedWorkout(id: String): Int

    @Query(value = "DELETE FROM ${DatabaseConstants.TABLE_WORKOUTS} WHERE id = :workoutId")
    suspend fun deleteWorkoutEntityById(workoutId: String): Int

    /**
     * Clears only the workouts table; styles and body parts have their own delete calls.
     */
    @Query(value = "DELETE FROM ${DatabaseConstants.TABLE_WORKOUTS}")
    suspend fun deleteAllWorkoutEntities(): Int

    @Query(value = "DELETE FROM ${DatabaseConstants.TABLE_WORKOUTS_EXERCISE_STYLES}")
    suspend fun deleteAllWorkoutExerciseStyleEntities(): Int

    @Query(value = "DELETE FROM ${DatabaseConstants.TABLE_WORKOUT_EXERCISE_BODY_PART}")
    suspend fun deleteAllWorkoutBodyPartEntities(): Int

    @Query(value = "SELECT * FROM ${DatabaseConstants.TABLE_WORKOUTS_EXERCISE_STYLES}")
    fun getAllWorkoutExerciseStyleEntities(): Flow<List<WorkoutExerciseStyleEntity>>

    @Query(value = "SELECT * FROM ${DatabaseConstants.TABLE_WORKOUT_EXERCISE_BODY_PART}")
    fun getAllWorkoutBodyPartEntities(): Flow<List<WorkoutBodyPartEntity>>

    /**
     * Returns one row id per workout, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAllWorkoutEntities(workouts: List<WorkoutEntity>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAllWorkoutExerciseStyleEntities(
        entities: List<WorkoutExerciseStyleEntity>
    ): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAllWorkoutBodyPartEntities(entities: List<WorkoutBodyPartEntity>): List<Long>

}
