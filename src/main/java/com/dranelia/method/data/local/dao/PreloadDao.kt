/*
 * Room DAO that saves, streams and clears the preload data kept in table_preload.
 */
package com.dranelia.method.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.dranelia.method.data.local.entities.PreloadEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface PreloadDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun savePreloadData(preloadEntity: PreloadEntity): Long

    /**
     * The Flow re-emits on every change to table_preload; only the first row is read, and it emits
     * null when the table is empty.
     */
    @Query("SELECT * FROM table_preload")
    fun getPreloadData(): Flow<PreloadEntity?>

    @Query("DELETE FROM table_preload")
    suspend fun deletePreloadData(): Int
}
