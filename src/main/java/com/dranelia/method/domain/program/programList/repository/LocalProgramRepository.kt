/*
 * Declares the local storage contract for six kinds of program data: recommended programs, program
 * categories, minimal programs, full programs, the user's program list and the current program.
 * Reads return Flow streams that callers collect for updates. Writes, updates and removals are
 * suspend functions. All of them except clearAllRecommendedPrograms report a Boolean result. Every
 * kind uses a data-layer entity, except the user program list, which uses the UserProgram model.
 */
package com.dranelia.method.domain.program.programList.repository

import com.dranelia.method.data.entities.CurrentProgramEntity
import com.dranelia.method.data.entities.MinimalProgramEntity
import com.dranelia.method.data.entities.ProgramCategoryEntity
import com.dranelia.method.data.entities.ProgramEntity
import com.dranelia.method.data.entities.RecommendedProgramEntity
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.Flow

interface LocalProgramRepository {

    suspend fun saveOrReplaceRecommendedPrograms(entities : List<RecommendedProgramEntity>) : Boolean
    fun getAllRecommendedPrograms() : Flow<List<RecommendedProgramEntity>>
    /**
     * Unlike the other clear methods, returns nothing, so callers cannot tell whether it
     * succeeded.
     */
    suspend fun clearAllRecommendedPrograms()

    fun getProgramCategoryById(
        categoryId : String
    ) : Flow<ProgramCategoryEntity>
    suspend fun saveOrReplaceProgramCategoryEntities(
        entities : List<ProgramCategoryEntity>
    ) : Boolean
    suspend fun updateProgramCategoryEntity(
        entity : ProgramCategoryEntity
    ) : Boolean
    fun getAllProgramCategories() : Flow<List<ProgramCategoryEntity>>
    /**
     * Shares the Boolean result style of clearAllPrograms, which is declared separately further
     * down.
     */
    suspend fun clearAllProgramsAndCategories() : Boolean

    suspend fun addMinimalProgramEntity(
        entity : MinimalProgramEntity
    ) : Boolean
    suspend fun updateMinimalProgramEntity(
        entity : MinimalProgramEntity
    ): Boolean
    fun getMinimalProgramById(
        programId : String
    ) : Flow<MinimalProgramEntity>
    fun getAllMinimalPrograms() : Flow<List<MinimalProgramEntity>>
    suspend fun saveOrReplaceMinimalProgramEntities(
        entities : List<MinimalProgramEntity>
    ) : Boolean
    suspend fun removeMinimalProgramById(
        programId : String
    ) : Boolean

    fun getProgramById(
        programId: String
    ) : Flow<ProgramEntity>
    suspend fun saveOrReplaceProgramEntities(
        entities: List<ProgramEntity>
    ): Boolean
    suspend fun updateProgramEntity(
        entity: ProgramEntity
    ) : Boolean
    /**
     * Single-entity counterpart of saveOrReplaceProgramEntities.
     */
    suspend fun saveOrReplaceProgram(entity: ProgramEntity) : Boolean
    suspend fun removeProgramById(
        programId : String
    ) : Boolean
    fun getAllPrograms() : Flow<List<ProgramEntity>>
    suspend fun clearAllPrograms() : Boolean

    suspend fun saveOrReplaceUserProgramList(
        programs : List<UserProgram>
    ) : Boolean
    /**
     * Unlike the other readers, this is also a suspend function, so a coroutine is needed just to
     * obtain the Flow.
     */
    suspend fun getUserPrograms() : Flow<List<UserProgram>>
    suspend fun removeUserProgramById(
        programId : String
    ) : Boolean
    suspend fun clearUserPrograms() : Boolean

    /**
     * Emits a single entity rather than a list, so the contract models one current program at a
     * time.
     */
    fun getCurrentProgram() : Flow<CurrentProgramEntity>
    suspend fun saveOrReplaceCurrentProgram(program: CurrentProgramEntity) : Boolean
    suspend fun clearCurrentProgram() : Boolean
}
