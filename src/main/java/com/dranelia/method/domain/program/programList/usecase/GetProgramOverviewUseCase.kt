/*
 * Emits one program by id as an ApiState flow, preferring the copy already in the local database.
 * On a cache miss, or when a refresh is requested, it runs the all-programs fetch and then reads
 * the program back from the database after each successful result. Errors from the fetch are
 * passed on, and loading states are dropped.
 */
package com.dranelia.method.domain.program.programList.usecase

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.entities.ProgramEntity
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class GetProgramOverviewUseCase @Inject constructor(
    private val localProgramRepository: LocalProgramRepository,
    private val fetchAllProgramsUseCase: ViewAllProgramsUseCase
) {
    /**
     * When isRefresh is true, the cache read is skipped and a fetch always happens.
     */
    operator fun invoke(
        programId: String,
        isRefresh: Boolean = false,
        clearCache: Boolean = false
    ): Flow<ApiState<ProgramEntity>> = flow {
        // First check if we have the data in database
        val cachedProgram = if (!isRefresh) {
            // firstOrNull takes a single snapshot instead of observing later database changes.
            localProgramRepository.getProgramById(programId)
                .firstOrNull()
        } else null

        if (cachedProgram != null) {
            // Use cached data
            emit(ApiState.Success(cachedProgram))
            // Ends the flow after one emission, so no fetch is made on a cache hit.
            return@flow
        }

        // Fetch fresh data from server
        fetchAllProgramsUseCase(true).collect { result ->
            when (result) {
                is ApiState.Loading -> {
                    // Loading states are not forwarded
                }
                is ApiState.Success -> {
                    // After successful fetch, get the program from database
                    val freshProgram = localProgramRepository
                        .getProgramById(programId)
                        .firstOrNull()
                    
                    if (freshProgram != null) {
                        emit(ApiState.Success(freshProgram))
                    } else {
                        // A successful fetch whose stored data still lacks this id becomes an
                        // error rather than an empty success.
                        emit(ApiState.Error(
                            message = "Program not found"
                        ))
                    }
                }
                is ApiState.Error -> {
                    // The fetch error is forwarded unchanged, keeping its original message.
                    emit(result)
                }
            }
        }
    }
}
