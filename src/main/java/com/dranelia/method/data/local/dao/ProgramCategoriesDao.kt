/*
 * Room DAO that writes program categories to table_program_categories and reads them back as Flows
 * that re-emit whenever that table changes.
 */
package com.dranelia.method.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.dranelia.method.data.local.entities.ProgramCategoryEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ProgramCategoriesDao {

    /**
     * REPLACE removes any row with a clashing key before inserting; the result holds one row id
     * per entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllCategories(entities: List<ProgramCategoryEntity>): List<Long>

    @Query("SELECT * FROM table_program_categories")
    fun getAllProgramCategories(): Flow<List<ProgramCategoryEntity>>

    @Update
    suspend fun updateProgramCategoryEntity(entity: ProgramCategoryEntity): Int

    /**
     * Both sides are lowercased, so "Yoga" matches "yoga"; emits null when nothing matches.
     */
    @Query("SELECT * FROM table_program_categories WHERE LOWER(id) = LOWER(:id)")
    fun getCategoryById(id: String): Flow<ProgramCategoryEntity?>

    @Query("DELETE FROM table_program_categories")
    suspend fun deleteAllCategories(): Int
}
