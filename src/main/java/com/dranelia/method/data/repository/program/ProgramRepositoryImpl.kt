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
    private val localProgramDataSource: LocalProgramDataSource,
    private val remoteProgramDataSource: RemoteProgramDataSource,
    private val generalRepository: GeneralRepository
) : ProgramRepository {


    /**
     * Loads the cached program overview, fetching details from remote when the
     * overview is incomplete or a refresh is requested
     */
    override fun getProgramOverview(
        programId: String,
        isRefresh: Boolean
    ): Flow<ApiState<Program>> = flow {
        // Takes a single snapshot of the cached row, so later cache changes are not observed by
        // this flow.
        val programEntity = localProgramDataSource.getProgramById(programId).firstOrNull()
        if (programEntity == null) {
            emit(programNotFoundError())
            return@flow
        }

        // On refresh the cached program is emitted when the remote fetch fails or the id is not
        // numeric, so the caller still gets data instead of an error.
        if (isRefresh) {
            fetchProgramDetailsAndSave(programEntity, isFromByProgramScreen = true) {
                emit(ApiState.Success(programEntity.toDomain()))
            }
        } else {
            handleOverviewEntity(programEntity)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Emits the cached program when at least one phase has workout samples,
     * otherwise fetches the details from remote
     */
    private suspend fun FlowCollector<ApiState<Program>>.handleOverviewEntity(
        programEntity: ProgramEntity
    ) {
        val phases = programEntity.phases
        // The cache counts as complete only if some phase has a non-blank id and at least one
        // workout sample; phases with samples but a blank id do not count.
        if (!phases.isNullOrEmpty() && phases.any {
                !it.phaseId.isNullOrBlank() && !it.workoutSamples.isNullOrEmpty()
            }
        ) {
            emit(ApiState.Success(programEntity.toDomain()))
            return
        }

        // Fall back to the cached program when the remote fetch fails
        fetchProgramDetailsAndSave(programEntity, isFromByProgramScreen = true) {
            emit(ApiState.Success(programEntity.toDomain()))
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
        fetchProgramDetailsAndSave(programEntity, isFromByProgramScreen) {
            emit(programNotFoundError())
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Fetches the program details from remote and updates the cached program.
     * Calls [onFailed] when the program id is not numeric or the remote fetch fails.
     */
    private suspend fun FlowCollector<ApiState<Program>>.fetchProgramDetailsAndSave(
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

        remoteProgramDataSource.getProgramDetails(remoteProgramId, isFromByProgramScreen).collect { state ->
            when (state) {
                is ApiState.Success -> {
                    // Update cache entry using DAO method
                    localProgramDataSource.updateProgramFromDetails(cached.programId, state.data())
                    // Re-reads the row after the update so the emitted program is the stored
                    // result of merging the details into the cached entry, not the raw response.
                    val programEntity = localProgramDataSource.getProgramById(cached.programId).firstOrNull()
                    if (programEntity != null) {
                        emit(ApiState.Success(programEntity.toDomain()))
                    } else {
                        onFailed()
                    }
                }
                is ApiState.Error -> {
                    onFailed()
                }
                is ApiState.Loading -> {
                    emit(ApiState.Loading)
                }
            }
        }
    }

    /**
     * Get all programs from cache, or from remote when requested or the cache is empty
     */
    override fun getAllPrograms(
        isFetchRemote: Boolean,
        clearCache: Boolean
    ): Flow<ApiState<ProgramListDomainData>> = flow {
        // Emit loading immediately
        emit(ApiState.Loading)

        // Clearing happens before the local read, so with clearCache true the local lists come
        // back empty and the flow always goes to remote.
        if (clearCache) {
            localProgramDataSource.clearAllProgramsAndCategories()
        }

        if (!isFetchRemote) {
            val minimalPrograms = localProgramDataSource.getAllMinimalPrograms().first()
            val categories = localProgramDataSource.getAllWorkoutCategories().first()

            // Both lists must be non-empty; if either is empty, the whole set is fetched again
            // from remote.
            if (minimalPrograms.isNotEmpty() && categories.isNotEmpty()) {
                val result = ProgramListDomainData(
                    programs = minimalPrograms,
                    categories = categories
                )
                emit(ApiState.Success(result))
                return@flow
            }
        }

        // Cache is empty or remote fetch requested, fetch data from remote
        remoteProgramDataSource.fetchAllPrograms().collect { state ->
            when (state) {
                is ApiState.Success -> {
                    val newData: GetAllProgramsResponse = state.data()
                    // Every successful remote response replaces the whole programs cache,
                    // including rows the caller did not ask to refresh.
                    val cacheSuccess = cacheAllData(
                        newData.programs,
                        newData.minimalPrograms,
                        newData.categories
                    )

                    if (cacheSuccess) {
                        val result = ProgramListDomainData(
                            programs = newData.minimalPrograms,
                            categories = newData.categories
                        )
                        emit(ApiState.Success(result))
                    } else {
                        // The remote data is dropped here; callers see an error even though the
                        // fetch itself succeeded.
                        emit(ApiState.Error(Exception("Failed to cache fresh data")))
                    }
                }
                is ApiState.Error -> {
                    emit(state)
                }
                is ApiState.Loading -> {
                    emit(ApiState.Loading)
                }
            }
        }
    }.flowOn(Dispatchers.IO)


    /**
     * Fetch all programs and categories together, then cache data
     */
    override fun fetchAndCacheAllPrograms(): Flow<ApiState<AllProgramsDomainData>> = flow {
        remoteProgramDataSource.fetchAllPrograms().collect { state ->
            when (state) {
                is ApiState.Success -> {
                    val newData: GetAllProgramsResponse = state.data()
                    
                    val cacheSuccess = cacheAllData(
                        programs = newData.programs,
                        minimalPrograms = newData.minimalPrograms,
                        categoryEntities = newData.categories
                    )
                    
                    if (cacheSuccess) {
                        // Return the fresh data from remote fetch
                        val result = AllProgramsDomainData(
                            programs = newData.programs,
                            metadataUpdated = true
                        )
                        emit(ApiState.Success(result))
                    } else {
                        emit(ApiState.Error(Exception("Failed to cache fresh data")))
                    }
                }
                is ApiState.Error -> {
                    emit(state)
                }
                is ApiState.Loading -> {
                    emit(ApiState.Loading)
                }
            }
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Cache all programs with coroutine handling
     * Handles: clearing old data, concurrent caching, metadata updates
     */
    private suspend fun cacheAllData(
        programs: List<ProgramEntity>,
        minimalPrograms: List<MinimalProgramEntity>,
        categoryEntities: List<ProgramCategoryEntity>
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
                        localProgramDataSource.cachePrograms(programs)
                    },
                    async {
                        localProgramDataSource.cacheMinimalPrograms(minimalPrograms)
                    },
                    async {
                        localProgramDataSource.cacheProgramCategories(categoryEntities)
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
        remoteProgramDataSource.getProgramDetails(programId).collect { state ->
            emit(state)
        }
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

        fetchProgramDetailsAndSave(programEntity, isFromByProgramScreen = true) {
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
                    localProgramDataSource.cacheProgram(programEntity)
                },

                // Cache minimal program using DAO method
                async(Dispatchers.IO) {
                    localProgramDataSource.cacheMinimalProgram(minimalProgramEntity)
                },

                async(Dispatchers.IO) {
                    // Also pushes the new program into the programs flow so observers see it
                    // without a full reload.
                    localProgramDataSource.updateProgramsFlow(listOf(programEntity))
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
