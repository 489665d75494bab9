/*
 * Declares the Room contract for `table_programs`, and Room generates the implementation from
 * these annotations. Inserts replace an existing row with the same key. Reads are Flows that
 * re-emit when the table changes. Updates and deletes return the number of rows they affected.
 */
package com.dranelia.method.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.dranelia.method.data.local.entities.ProgramEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ProgramsDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addEntity(program: ProgramEntity): Long

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplaceEntities(entities: List<ProgramEntity>): List<Long>

    @Update
    suspend fun updateProgramEntity(entity: ProgramEntity): Int

    @Transaction
    @Query("SELECT * FROM table_programs")
    fun getAllPrograms(): Flow<List<ProgramEntity>>

    /**
     * This lookup compares `id` exactly, unlike the category lookup, which ignores case. When no
     * row matches, it emits null.
     */
    @Transaction
    @Query("SELECT * FROM table_programs WHERE id = :id LIMIT 1")
    fun getProgramById(id: String): Flow<ProgramEntity?>

    @Transaction
    @Query("DELETE FROM table_programs")
    suspend fun deleteAllPrograms(): Int

    @Transaction
    @Query("DELETE FROM table_programs WHERE id = :programId")
    suspend fun deleteProgramById(programId: String): Int

}
