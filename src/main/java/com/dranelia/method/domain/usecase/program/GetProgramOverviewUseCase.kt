/*
 * Returns one program as ApiState, read from the local cache when possible, otherwise after a full
 * refresh through ViewAllProgramsUseCase followed by a second local lookup.
 */
package com.dranelia.method.domain.usecase.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.local.entities.ProgramEntity
import com.dranelia.method.data.local.program.LocalProgramRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class GetProgramOverviewUseCase @Inject constructor(
    private val localProgramRepository: LocalProgramRepository,
    private val fetchAllProgramsUseCase: ViewAllProgramsUseCase
) {
    operator fun invoke(
        programId: String,
        isRefresh: Boolean = false,
        clearCache: Boolean = false
    ): Flow<ApiState<ProgramEntity>> = flow {
        // Check local first
        if (!isRefresh) {
            // firstOrNull takes a single snapshot of the repository flow, so the emitted program
            // does not update later.
            val local = localProgramRepository.getProgramById(programId).firstOrNull()
            if (local != null) {
                emit(ApiState.Success(local))
                // Ends the flow so no refresh runs when a cached copy exists; passing isRefresh
                // true goes straight to the refresh.
                return@flow
            }
        }

        // Trigger a full refresh, then look the program up in the local cache again
        fetchAllProgramsUseCase(true).collect { state ->
            when(state) {
                is ApiState.Loading -> {
                    // Loading states are not forwarded
                }
                is ApiState.Error -> {
                    emit(state)
                }
                 is ApiState.Success -> {
                    // Check local again
                    val local = localProgramRepository.getProgramById(programId).firstOrNull()
                    if (local != null) {
                        emit(ApiState.Success(local))
                    } else {
                         // Reached when the refresh succeeded but the program id is still missing
                         // from the cache.
                         emit(ApiState.Error(message = "Program not found"))
                    }
                }
            }
        }
    }
}
