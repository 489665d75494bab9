/*
 * Removes a cached program by its id from local storage: the full entity, the minimal entity, and
 * the id from the program list of each named category. These removals run as parallel async jobs
 * on an IO scope. Their Boolean results are combined so the returned flow emits Loading and then
 * one Success or Error.
 */
package com.dranelia.method.domain.program.programList.usecase

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import com.dranelia.method.log.printDebugStackTrace
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

/**
 * Use case for removing program from cache
 * Removes the program and its minimal form, and removes its ID from the given categories
 */
class RemoveProgramCacheUseCase @Inject constructor(
    private val localProgramRepository: LocalProgramRepository
) {
    /**
     * SupervisorJob keeps one failed child from cancelling its siblings, and the jobs belong to
     * this instance, not to the collector of the flow.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    operator fun invoke(programId: Int?, relatedCategoryIds: List<String>?): Flow<ApiState<Boolean>> = flow {
        emit(ApiState.Loading)

        try {
            // A null id ends the flow with an Error after Loading, before any removal starts.
            if (programId == null) {
                emit(ApiState.Error(message = "Invalid program id"))
                return@flow
            }

            // The repository calls take string ids, so an id of 42 becomes "42".
            val programIdStr = programId.toString()

            val deferredTasks = mutableListOf<Deferred<Boolean>>()

            // Remove program entity
            deferredTasks.add(
                scope.async {
                    localProgramRepository.removeProgramById(programIdStr)
                }
            )

            // Remove minimal program entity
            deferredTasks.add(
                scope.async {
                    localProgramRepository.removeMinimalProgramById(programIdStr)
                }
            )

            // Remove program ID from each related category; missing categories are skipped
            if (!relatedCategoryIds.isNullOrEmpty()) {
                deferredTasks.add(
                    scope.async {
                        // The all call stops at the first category whose update returns false. A
                        // category that is not found yields true through the elvis operator.
                        relatedCategoryIds.all { categoryId ->
                            val category = localProgramRepository.getProgramCategoryById(categoryId).firstOrNull()
                            category?.let {
                                // If programIds is null, the filter returns null and the copy
                                // keeps null.
                                val matchedProgramIds = it.programIds?.filter { id -> id != programIdStr }
                                val updatedCategory = it.copy(programIds = matchedProgramIds)
                                localProgramRepository.updateProgramCategoryEntity(updatedCategory)
                            } ?: true
                        }
                    }
                )
            }

            val results = deferredTasks.awaitAll()
            // For example, results of true, false, true give false, which emits Error.
            val isSuccess = results.all { it }

            if (isSuccess) {
                emit(ApiState.Success(true))
            } else {
                emit(ApiState.Error(message = "Failed to remove program"))
            }
        } catch (e: Exception) {
            // If any async task throws, awaitAll rethrows the exception and it is caught here.
            printDebugStackTrace(e)
            emit(ApiState.Error(message = e.message ?: "Failed to remove program"))
        }
    }
}
