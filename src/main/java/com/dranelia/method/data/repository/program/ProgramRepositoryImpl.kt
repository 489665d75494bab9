package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.CurrentProgramEntity
import com.dranelia.method.data.local.entities.MetadataEntity
import com.dranelia.method.data.local.entities.MinimalProgramEntity
import com.dranelia.method.data.local.entities.ProgramCategoryEntity
import com.dranelia.method.data.local.entities.ProgramEntity
import com.dranelia.method.data.local.entities.toDomain
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.data.remote.repository.program.RemoteProgramDataSource
import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.domain.repository.program.AllProgramsDomainData
import com.dranelia.method.domain.repository.program.ProgramListDomainData
import com.dranelia.method.domain.repository.program.ProgramRepository
import com.dranelia.method.domain.repository.program.programNotFoundError
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.ProgramDetails
import com.dranelia.method.model.UserProgram
import com.dranelia.method.model.program.GetAllProgramsResponse

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ProgramRepositoryImpl @Inject constructor(
    internal val localProgramDataSource: LocalProgramDataSource,
    internal val remoteProgramDataSource: RemoteProgramDataSource,
    internal val generalRepository: GeneralRepository
) : ProgramRepository {


    /**
     * Loads the cached program overview, fetching details from remote when the
     * overview is incomplete or a refresh is requested
     */
    override fun getProgramOverview(
        programId: String,
        isRefresh: Boolean
    ): Flow<ApiState<Program>> =
        // The cached program when there is one; otherwise (or on refresh) all programs are fetched
        // and cached first, then the program is looked up again (programOverviewFlow)
        programOverviewFlow(isRefresh, programId).flowOn(Dispatchers.IO)

    /**
     * Emits the cached program when at least one phase has workout samples,
     * otherwise fetches the details from remote
     */
    internal suspend fun handleOverviewEntity(
        collector: FlowCollector<ApiState<Program>>,
        programEntity: ProgramEntity
    ) {
        val phases = programEntity.phases
        // The cache counts as complete only if some phase has a non-blank id and at least one
        // workout sample; phases with samples but a blank id do not count.
        if (!phases.isNullOrEmpty() && phases.any {
                !it.phaseId.isNullOrBlank() && !it.workoutSamples.isNullOrEmpty()
            }
        ) {
            collector.emit(ApiState.Success(programEntity.toDomain()))
            return
        }

        // Fall back to the cached program when the remote fetch fails
        fetchProgramDetailsAndSave(collector, programEntity, isFromByProgramScreen = true) {
            collector.emit(ApiState.Success(programEntity.toDomain()))
        }
    }

    /**
     * Load program details from cache with remote fallback
     */
    override fun getProgramDetails(
        programId: String,
        isFromByProgramScreen: Boolean,
        isFetchRemote: Boolean
    ): Flow<ApiState<Program>> = flow {
        val programEntity = localProgramDataSource.getProgramById(programId).firstOrNull()

        if (programEntity == null) {
            emit(programNotFoundError())
            return@flow
        }

        // Check if workout samples in cache exists and not empty - use cache
        if (!isFetchRemote && !programEntity.minimalCategoryItems.isNullOrEmpty() && programEntity.hasWorkoutSamples()) {
            emit(ApiState.success(programEntity.toDomain()))
            return@flow
        }

        // Fetch from remote and update cache
        emit(ApiState.Loading)

        // Unlike the overview, a failed fetch here ends with a not-found error rather than the
        // stale cached program.
        fetchProgramDetailsAndSave(this, programEntity, isFromByProgramScreen) {
            emit(programNotFoundError())
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Fetches the program details from remote and updates the cached program.
     * Calls [onFailed] when the program id is not numeric or the remote fetch fails.
     */
    internal suspend fun fetchProgramDetailsAndSave(
        collector: FlowCollector<ApiState<Program>>,
        cached: ProgramEntity,
        isFromByProgramScreen: Boolean,
        onFailed: suspend () -> Unit
    ) {
        // The remote API takes an Int id, so an id such as "abc" or an empty string goes straight
        // to onFailed with no network call.
        val remoteProgramId = cached.programId.toIntOrNull()
        if (remoteProgramId == null) {
            onFailed()
            return
        }

        // ProgramDetailsAndSaveCollector merges the details into the cached entry, saves it and
        // emits the stored result; a failed fetch calls onFailed.
        remoteProgramDataSource.getProgramDetails(remoteProgramId, isFromByProgramScreen).collect(
            ProgramDetailsAndSaveCollector(collector, onFailed, cached, this)
        )
    }

    /**
     * Get all programs from cache, or from remote when requested or the cache is empty
     */
    override fun getAllPrograms(
        isFetchRemote: Boolean,
        clearCache: Boolean
    ): Flow<ApiState<ProgramListDomainData>> = flow {
        // Valid cache first, else a remote fetch that is cached before it is emitted
        GetAllProgramsFlow(isFetchRemote, this@ProgramRepositoryImpl, clearCache).invoke(this)
    }.flowOn(Dispatchers.IO)


    /**
     * Fetch all programs and categories together, then cache data
     */
    override fun fetchAndCacheAllPrograms(): Flow<ApiState<AllProgramsDomainData>> = flow {
        remoteProgramDataSource.fetchAllPrograms().collect(
            FetchAndCacheAllProgramsCollector(this, this@ProgramRepositoryImpl)
        )
    }.flowOn(Dispatchers.IO)

    /**
     * Cache all programs with coroutine handling
     * Handles: clearing old data, concurrent caching, metadata updates
     */
    internal suspend fun cacheAllData(
        allPrograms: List<ProgramEntity>,
        minimalPrograms: List<MinimalProgramEntity>,
        categories: List<ProgramCategoryEntity>
    ): Boolean {
        // Clear old cache with retry mechanism
        withRetry(10) {
            // Old rows are removed before the inserts, and this clear is not undone if an insert
            // below throws.
            localProgramDataSource.clearAllProgramsAndCategories()
        }

        // Perform all cache operations concurrently
        val isCacheSuccess = try {
            // coroutineScope cancels the other inserts and rethrows as soon as one throws; only a
            // thrown exception marks failure, since the values returned by the three calls are not
            // checked.
            coroutineScope {
                awaitAll(
                    async {
                        saveProgramEntities(allPrograms)
                    },
                    async {
                        saveMinimalProgramEntities(minimalPrograms)
                    },
                    async {
                        saveProgramCategoryEntities(categories)
                    }
                )
            }
            true
        } catch (e: Exception) {
            printDebugStackTrace(e)
            false
        }

        if (!isCacheSuccess) {
            return false
        }

        // Update metadata
        val metadata = MetadataEntity(
            "table_programs",
            System.currentTimeMillis(),
            true
        )
        // The overall result also depends on the metadata insert, so cached rows with a failed
        // metadata write still report false.
        return generalRepository.insertMetadata(metadata)
    }

    /**
     * Fetch program details from remote by program ID
     */
    override fun fetchProgramDetailsById(
        programId: Int
    ): Flow<ApiState<ProgramDetails>> = flow {
        // Every state from the remote source is forwarded unchanged; nothing is cached.
        remoteProgramDataSource.getProgramDetails(programId).collect(ProgramDetailsByIdCollector(this))
    }.flowOn(Dispatchers.IO)

    /**
     * Refresh program details from remote and update cache
     */
    override fun refreshProgramDetails(
        programId: Int
    ): Flow<ApiState<Program>> = flow {
        // The local table keys programs by string id, so the Int is converted; for example 42 is
        // looked up as "42".
        val programEntity = localProgramDataSource.getProgramById(programId.toString()).firstOrNull()
        if (programEntity == null) {
            emit(programNotFoundError())
            return@flow
        }

        emit(ApiState.Loading)

        fetchProgramDetailsAndSave(this, programEntity, isFromByProgramScreen = true) {
            emit(programNotFoundError())
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Cache a newly created program into the local database
     * Performs concurrent database operations
     * @param programEntity The program entity to cache
     * @param minimalProgramEntity The minimal program entity to cache
     * @return True if all operations succeeded, false otherwise
     */
    override suspend fun cacheNewProgram(
        programEntity: ProgramEntity,
        minimalProgramEntity: MinimalProgramEntity
    ): Boolean {
        // Exceptions are not caught here; one failing insert cancels the others and propagates to
        // the caller instead of returning false.
        return coroutineScope {
            val results = awaitAll(

                async(Dispatchers.IO) {
                    saveProgramWithRetry(programEntity)
                },

                // Cache minimal program using DAO method
                async(Dispatchers.IO) {
                    addMinimalProgramWithRetry(minimalProgramEntity)
                },

                async(Dispatchers.IO) {
                    // Also adds the new program to its cached categories so category lists show it
                    // without a full reload.
                    cacheNewProgramResults(programEntity)
                }
            )

            // Return true only if all operations succeeded
            results.all { it }
        }
    }

    /**
     * Clear all locally cached programs & categories
     */
    override suspend fun clearPreloadProgramsCache(): Boolean {
        return localProgramDataSource.clearAllProgramsAndCategories()
    }

    /**
     * Combines the cached program with the programs table update timestamp into Program domain state
     */
    override fun refreshProgramDetailsCache(
        programId: String,
        lastUpdateTimestamp: Long
    ): Flow<ApiState<Program>> {
        // combine re-evaluates whenever either the program row or the table timestamp emits, so
        // Success can appear later without a new call.
        return combine(
            localProgramDataSource.getProgramById(programId),
            generalRepository.getLastUpdateTimeStamp("table_programs")
        ) { entity, tableUpdateTimeStamp ->
            when {
                // A missing table timestamp counts as 0, and the comparison is strict. With
                // lastUpdateTimestamp 1000, a table timestamp of 1000 gives Loading and 1001 gives
                // Success.
                entity != null && (tableUpdateTimeStamp ?: 0L) > lastUpdateTimestamp -> {
                    ApiState.Success(entity.toDomain())
                }
                entity == null -> {
                    ApiState.Loading
                }
                else -> {
                    ApiState.Loading
                }
            }
        }
    }

    /**
     * Get current program
     */
    override fun getCurrentProgram(): Flow<CurrentProgramEntity?> {
        return localProgramDataSource.getCurrentProgram()
    }

    /**
     * Clear current program
     */
    override suspend fun clearCurrentProgram(): Boolean {
        return localProgramDataSource.clearCurrentProgram()
    }

    /**
     * Get user's programs flow
     */
    override fun getUserPrograms(): Flow<List<UserProgram>> {
        return localProgramDataSource.getUserPrograms()
    }

    /**
     * Clear user's programs
     */
    override suspend fun clearUserPrograms(): Boolean {
        return localProgramDataSource.clearUserPrograms()
    }

}
