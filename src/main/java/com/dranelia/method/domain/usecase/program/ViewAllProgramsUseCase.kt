/*
 * Emits program and category lists, either from the local cache or from FetchProgramsUseCaseV2.
 * The cache is used only when remote fetch isn't forced and the "table_programs" cache is valid.
 * Programs and categories are then read concurrently on a class-owned IO scope. If either is
 * missing or empty, control falls through to the remote fetch, optionally clearing local tables
 * first. Remote Loading and Error states are forwarded unchanged, and each Success is repackaged.
 */
package com.dranelia.method.domain.usecase.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.program.LocalProgramRepository
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class ViewAllProgramsUseCase @Inject constructor(
    private val localProgramRepository: LocalProgramRepository,
    private val fetchProgramUseCase: FetchProgramsUseCaseV2,
    private val generalRepository: GeneralRepository,
) {
    /**
     * SupervisorJob keeps a failed read from cancelling the scope's other children; these reads
     * belong to this scope, not to the collector's coroutine.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    operator fun invoke(
        isFetchRemote: Boolean = false,
        clearCache: Boolean = false
    ): Flow<ApiState<ViewAllProgramsUseCaseData>> = flow {
        // Trả cache nếu hợp lệ và không ép fetch
        if (!isFetchRemote && generalRepository.isCacheValid("table_programs")) {
            val cachedProgramsDeferred = scope.async(Dispatchers.IO) {
                localProgramRepository.getAllMinimalPrograms().firstOrNull()
            }
            val cachedCategoriesDeferred = scope.async(Dispatchers.IO) {
                localProgramRepository.getAllProgramCategories().firstOrNull()
            }

            val cachedPrograms = cachedProgramsDeferred.await()
            val cachedCategories = cachedCategoriesDeferred.await()

            // A valid cache with no programs or no categories (null from an empty flow, or an
            // empty list) still goes to the remote fetch.
            if (!cachedPrograms.isNullOrEmpty() && !cachedCategories.isNullOrEmpty()) {
                // Only cached programs are sorted by name; remote ones at 62 keep their received
                // order.
                emit(
                    ApiState.success(
                        ViewAllProgramsUseCaseData(
                            cachedPrograms.sortedBy { it.name },
                            cachedCategories
                        )
                    )
                )
                // Ends the flow here so the remote fetch never runs after a cache hit.
                return@flow
            }
        }
        // Reached only on a forced fetch or a cache miss, so a cache hit never clears data.
        if (clearCache) {
            withRetry(10) {
                localProgramRepository.clearAllProgramsAndCategories()
            }
        }
        // Each upstream state is emitted as it arrives, so collectors may see Loading before
        // Success or Error.
        fetchProgramUseCase().collect { programState ->
            when (programState) {
                is ApiState.Error -> emit(programState)
                is ApiState.Loading -> emit(programState)
                is ApiState.Success -> {
                    emit(
                        ApiState.success(
                            ViewAllProgramsUseCaseData(
                                programState.data.minimalPrograms,
                                programState.data.categories
                            )
                        )
                    )
                }
            }
        }
    }

}
