/*
 * Declares the program data operations. Reads and fetches return Flows, mostly wrapping results in
 * ApiState, while the suspend clear and cache calls return a Boolean. Local-cache entity types
 * appear in the getCurrentProgram and cacheNewProgram signatures.
 */
package com.dranelia.method.domain.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.local.entities.CurrentProgramEntity
import com.dranelia.method.data.local.entities.MinimalProgramEntity
import com.dranelia.method.data.local.entities.ProgramEntity
import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.model.ProgramDetails
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.Flow

// ═══════════════════════════════════════════════════════════════════════════════
// Repository Interface
// ═══════════════════════════════════════════════════════════════════════════════
interface ProgramRepository {
    /**
     * Both flags default to false. The result carries summaries and categories only, unlike
     * fetchAndCacheAllPrograms, which also returns full programs.
     */
    fun getAllPrograms(
        isFetchRemote: Boolean = false,
        clearCache: Boolean = false,
    ): kotlinx.coroutines.flow.Flow<com.dranelia.method.base.androidComponent.ApiState<ProgramListDomainData>>

    fun fetchAndCacheAllPrograms(): Flow<ApiState<AllProgramsDomainData>>

    /**
     * The element type is nullable, so collectors must handle a null current program.
     */
    fun getCurrentProgram(): kotlinx.coroutines.flow.Flow<CurrentProgramEntity?>

    suspend fun clearCurrentProgram(): Boolean

    suspend fun clearPreloadProgramsCache(): Boolean

    fun fetchProgramDetailsById(programId: Int): Flow<ApiState<ProgramDetails>>

    fun getProgramOverview(
        programId: String,
        isRefresh: Boolean = false,
    ): Flow<ApiState<Program>>

    fun getProgramDetails(
        programId: String,
        isFromByProgramScreen: Boolean = true,
        isFetchRemote: Boolean = false,
    ): Flow<ApiState<Program>>

    /**
     * Takes programId as a String here, while fetchProgramDetailsById and refreshProgramDetails
     * take an Int id.
     */
    fun refreshProgramDetailsCache(
        programId: String,
        lastUpdateTimestamp: Long,
    ): Flow<ApiState<Program>>

    fun getUserPrograms(): Flow<List<UserProgram>>

    fun refreshProgramDetails(programId: Int): Flow<ApiState<Program>>

    suspend fun clearUserPrograms(): Boolean

    /**
     * Saves a [ProgramEntity] and its [MinimalProgramEntity] summary to the local cache.
     */
    suspend fun cacheNewProgram(
        programEntity: ProgramEntity,
        minimalProgramEntity: MinimalProgramEntity,
    ): Boolean
}
