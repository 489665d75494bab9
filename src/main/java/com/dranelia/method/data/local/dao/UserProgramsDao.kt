/*
 * Declares Room access to table_user_programs: a bulk insert that replaces conflicting rows, a
 * Flow of every row that emits again on changes, and deletes of all rows or one planId.
 */
package com.dranelia.method.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.Flow

@Dao
interface UserProgramsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUserPrograms(programs: List<UserProgram>): List<Long>?

    @Query("SELECT * FROM table_user_programs")
    fun getUserPrograms(): Flow<List<UserProgram>?>

    @Query("DELETE FROM table_user_programs")
    suspend fun deleteUserPrograms(): Int

    /**
     * Matches on the planId column and returns how many rows were removed, 0 when none match.
     */
    @Query("DELETE FROM table_user_programs WHERE planId = :programId")
    suspend fun deleteUserProgramById(programId: String): Int

}
