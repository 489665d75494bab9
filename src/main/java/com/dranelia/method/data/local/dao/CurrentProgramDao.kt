/*
 * Sets out the contract for the current program table. Insert returns the new row id, delete
 * returns how many rows it removed, and the read is an observable Flow.
 */
package com.dranelia.method.data.local.dao

import com.dranelia.method.data.local.entities.CurrentProgramEntity
import kotlinx.coroutines.flow.Flow

interface CurrentProgramDao {
    suspend fun insertCurrentProgram(entity: CurrentProgramEntity): Long

    fun getCurrentProgram(): Flow<CurrentProgramEntity?>

    suspend fun deleteCurrentProgram(): Int
}
