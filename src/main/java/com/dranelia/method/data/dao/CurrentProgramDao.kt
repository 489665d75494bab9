/*
 * Declares the current-program operations: a suspending insert that returns a row id, an
 * observable read that may emit null, and a delete that returns a count.
 */
package com.dranelia.method.data.dao

import com.dranelia.method.data.entities.CurrentProgramEntity
import kotlinx.coroutines.flow.Flow

interface CurrentProgramDao {
    suspend fun insertCurrentProgram(entity: CurrentProgramEntity): Long

    fun getCurrentProgram(): Flow<CurrentProgramEntity?>

    suspend fun deleteCurrentProgram(): Int
}
