/*
 * Defines the local storage contract for program data, grouped by kind: one current program,
 * minimal and full program entities, recommended programs, program categories, and user programs.
 * Each write is a suspend function, and all but one return a Boolean result. Each read returns a
 * Flow that callers collect rather than a single value. Lookups by id emit nullable items, and
 * some list reads may emit null instead of a list.
 */
package com.dranelia.method.data.local.program

import com.dranelia.method.data.local.entities.CurrentProgramEntity
import com.dranelia.method.data.local.entities.MinimalProgramEntity
import com.dranelia.method.data.local.entities.ProgramCategoryEntity
import com.dranelia.method.data.local.entities.ProgramEntity
import com.dranelia.method.data.local.entities.RecommendedProgramEntity
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.Flow

interface LocalProgramDataSource {

    suspend fun saveOrReplaceCurrentProgram(program: CurrentProgramEntity): Boolean
    /**
     * Emits null while no current program is stored.
     */
    fun getCurrentProgram(): Flow<CurrentProgramEntity?>
    suspend fun clearCurrentProgram(): Boolean

    suspend fun addMinimalProgramEntity(entity: MinimalProgramEntity): Boolean
    suspend fun updateMinimalProgramEntity(entity: MinimalProgramEntity): Boolean
    fun getMinimalProgramById(programId: String): Flow<MinimalProgramEntity?>
    fun  getAllMinimalPrograms(): Flow<List<MinimalProgramEntity>>
    suspend fun saveOrReplaceMinimalProgramEntities(
        entities: List<MinimalProgramEntity>
    ): Boolean
    suspend fun removeMinimalProgramById(programId: String): Boolean

    suspend fun clearAllPrograms(): Boolean
    suspend fun saveOrReplaceProgram(entity: ProgramEntity): Boolean
    suspend fun updateProgramEntity(entity: ProgramEntity): Boolean
    /**
     * Emits null for an unknown programId.
     */
    fun getProgramById(programId: String): Flow<ProgramEntity?>
    /**
     * Unlike getAllMinimalPrograms, the emitted list is nullable, so callers must handle null as
     * well as an empty list.
     */
    fun  getAllPrograms(): Flow<List<ProgramEntity>?>
    suspend fun saveOrReplaceProgramEntities(
        entities: List<ProgramEntity>
    ): Boolean
    suspend fun removeProgramById(programId: String): Boolean

    suspend fun saveOrReplaceRecommendedPrograms(entities: List<RecommendedProgramEntity>): Boolean
    /**
     * This is the only write here with no Boolean result, so callers cannot branch on its outcome.
     */
    suspend fun clearAllRecommendedPrograms()

    fun getAllRecommendedPrograms(): Flow<List<RecommendedProgramEntity>?>

    suspend fun saveOrReplaceProgramCategoryEntities(entities: List<ProgramCategoryEntity>): Boolean

    suspend fun updateProgramCategoryEntity(entity: ProgramCategoryEntity): Boolean

    fun getAllProgramCategories(): Flow<List<ProgramCategoryEntity>?>

    fun getProgramCategoryById(categoryId: String): Flow<ProgramCategoryEntity?>

    suspend fun clearAllProgramsAndCategories(): Boolean

    /**
     * User programs use the model type UserProgram rather than an entity class, and their list
     * read below is non-nullable.
     */
    suspend fun saveOrReplaceUserProgramList( programs: List<UserProgram> ): Boolean

    fun getUserPrograms(): Flow<List<UserProgram>>

    suspend fun removeUserProgramById(programId: String): Boolean

    suspend fun clearUserPrograms(): Boolean
}
