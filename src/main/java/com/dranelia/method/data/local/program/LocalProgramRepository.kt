/*
 * Declares the local storage contract for programs, split by kind: minimal programs, full
 * programs, user programs, categories, recommended programs and a single current program. Writes
 * and removals are suspend functions, and all but clearAllRecommendedPrograms report their outcome
 * as a Boolean. Reads return a Flow, so callers collect them rather than getting a one-off value.
 */
package com.dranelia.method.data.local.program

import com.dranelia.method.data.local.entities.CurrentProgramEntity
import com.dranelia.method.data.local.entities.MinimalProgramEntity
import com.dranelia.method.data.local.entities.ProgramCategoryEntity
import com.dranelia.method.data.local.entities.ProgramEntity
import com.dranelia.method.data.local.entities.RecommendedProgramEntity
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.Flow

interface LocalProgramRepository {

    // minimal program
    suspend fun saveOrReplaceMinimalProgramEntities(entities: List<MinimalProgramEntity>): Boolean
    /**
     * Unlike the save-or-replace calls, add and update take a single entity.
     */
    suspend fun addMinimalProgramEntity(entity: MinimalProgramEntity): Boolean
    suspend fun updateMinimalProgramEntity(entity: MinimalProgramEntity): Boolean
    /**
     * The list itself is nullable, so collectors must handle null as well as an empty list.
     */
    fun getAllMinimalPrograms(): Flow<List<MinimalProgramEntity>?>
    fun getMinimalProgramById(programId: String): Flow<MinimalProgramEntity?>
    suspend fun removeMinimalProgramById(programId: String): Boolean

    // program
    suspend fun saveOrReplaceProgramEntities(entities: List<ProgramEntity>): Boolean
    suspend fun saveOrReplaceProgram(entity: ProgramEntity): Boolean
    suspend fun updateProgramEntity(entity: ProgramEntity): Boolean
    fun getAllPrograms(): Flow<List<ProgramEntity>>
    fun getProgramById(programId: String): Flow<ProgramEntity?>
    suspend fun removeProgramById(programId: String): Boolean

    // user program
    suspend fun saveOrReplaceUserProgramList(programs: List<UserProgram>): Boolean
    /**
     * This read is a suspend function that returns a Flow, so it can only be obtained from a
     * coroutine, unlike the other getters.
     */
    suspend fun getUserPrograms(): Flow<List<UserProgram>?>
    suspend fun removeUserProgramById(programId: String): Boolean

    // program category
    suspend fun saveOrReplaceProgramCategoryEntities(entities: List<ProgramCategoryEntity>): Boolean
    suspend fun updateProgramCategoryEntity(entity: ProgramCategoryEntity): Boolean
    fun getAllProgramCategories(): Flow<List<ProgramCategoryEntity>?>
    fun getProgramCategoryById(categoryId: String): Flow<ProgramCategoryEntity?>


    // recommended program list
    suspend fun saveOrReplaceRecommendedPrograms(entities: List<RecommendedProgramEntity>): Boolean
    /**
     * Both the list and its elements are nullable, so consumers must filter out null entries.
     */
    fun getAllRecommendedPrograms(): Flow<List<RecommendedProgramEntity?>?>
    /**
     * Returns Unit, so callers get no outcome value from this clear.
     */
    suspend fun clearAllRecommendedPrograms()


    // current program
    suspend fun saveOrReplaceCurrentProgram(program: CurrentProgramEntity): Boolean

    /**
     * Emits null when no current program is stored.
     */
    fun getCurrentProgram(): Flow<CurrentProgramEntity?>

    suspend fun clearCurrentProgram(): Boolean

    // cleaning data
    suspend fun clearAllPrograms(): Boolean
    /**
     * Covers categories as well, which clearAllPrograms does not name.
     */
    suspend fun clearAllProgramsAndCategories(): Boolean
    suspend fun clearUserPrograms(): Boolean
}
