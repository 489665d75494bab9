package com.dranelia.method.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.dranelia.method.data.local.entities.MinimalProgramEntity
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object (DAO) for the MinimalProgram entity.
 */
@Dao
interface MinimalProgramDao {

    /**
     * IGNORE keeps the existing row on a key conflict and returns -1 instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.IGNORE)
    @Transaction
    suspend fun addEntity(entity: MinimalProgramEntity): Long

    @Query("SELECT * FROM minimalProgramEntity")
    fun getAllEntities(): Flow<List<MinimalProgramEntity>>

    /**
     * The default ABORT strategy applies, so one duplicate fails the call and no entity from the
     * list is kept.
     */
    @Insert
    @Transaction
    suspend fun insertAllEntities(entities: List<MinimalProgramEntity>): List<Long>

    @Query("DELETE FROM minimalProgramEntity")
    @Transaction
    suspend fun deleteAllEntities(): Int

    /**
     * Observes a single program by its unique ID.
     *
     * @param programId The unique ID of the program to observe.
     * @return A Flow that emits the [MinimalProgramEntity] or null if not found.
     */
    @Query("SELECT * FROM minimalProgramEntity WHERE id = :programId")
    fun getMinimalProgramById(programId: String): Flow<MinimalProgramEntity?>

    /**
     * Rows are matched by primary key, and the result is 0 when none exists; nothing is inserted.
     */
    @Update
    @Transaction
    suspend fun updateMinimalProgram(minimalProgramEntity: MinimalProgramEntity): Int

    @Query("DELETE FROM minimalProgramEntity WHERE id = :programId")
    @Transaction
    suspend fun deleteEntityById(programId: String): Int
}
