/*
 * Room DAO for the cached recommended programs. A bulk insert replaces rows that share an id, the
 * query streams the whole table as a Flow, and delete empties it.
 */
package com.dranelia.method.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dranelia.method.data.local.entities.RecommendedProgramEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface RecommendedProgramsDao {

    /**
     * Returns one row id per entity, in list order. freeProgram and isRolling are stored as 1, 0
     * or null.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecommendedPrograms(programs: List<RecommendedProgramEntity>): List<Long>

    /**
     * Emits an empty list, not null, when no rows exist.
     */
    @Query("SELECT * FROM table_recommended_programs")
    fun getAllRecommendedPrograms(): Flow<List<RecommendedProgramEntity>>

    /**
     * Returns the count of rows removed, for example 0 on an empty table.
     */
    @Query("DELETE FROM table_recommended_programs")
    suspend fun deleteAllRecommendedPrograms(): Int

}
