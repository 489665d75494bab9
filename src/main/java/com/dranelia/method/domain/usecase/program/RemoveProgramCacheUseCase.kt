/*
 * Removes one program from the local cache and reports progress as a flow of ApiState values:
 * Loading first, then one Success or Error. The full entity, the minimal entity and the program's
 * id in each related category are removed in separate async jobs on a shared IO scope. All jobs
 * are awaited together, and the flow emits Success only if every job returned true.
 */
package com.dranelia.method.domain.usecase.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.log.printDebugStackTrace
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class RemoveProgramCacheUseCase @Inject constructor(
    private val localProgramDataSource: LocalProgramDataSource
) {
    /**
     * Jobs run in this class-owned scope rather than in the collector's. SupervisorJob keeps one
     * failing child from cancelling the other jobs in the scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    operator fun invoke(
        programId: Int?,
        relatedCategoryIds: List<String>?
    ): Flow<ApiState<Boolean>> = flow {
        emit(ApiState.Loading)

        try {
            // Validate input
            if (programId == null) {
                emit(ApiState.Error(message = "Invalid program id"))
                // Returning here means no deletion is started, so the flow ends with Loading
                // followed by Error.
                return@flow
            }

            val programIdString = programId.toString()

            // Launch parallel deletion jobs
            val deferredResults = mutableListOf<Deferred<Boolean>>()

            // Delete full program entity
            deferredResults.add(
                scope.async(Dispatchers.IO) {
                    localProgramDataSource.removeProgramById(programIdString)
                }
            )

            // Delete minimal program entity
            deferredResults.add(
                scope.async(Dispatchers.IO) {
                    localProgramDataSource.removeMinimalProgramById(programIdString)
                }
            )

            // Remove the program from related categories one by one; missing categories are skipped
            if (!relatedCategoryIds.isNullOrEmpty()) {
                // All categories are handled one after another in a single job, so there are two
                // or three deferred results depending on whether category ids were given.
                deferredResults.add(
                    scope.async(Dispatchers.IO) {
                        for (categoryId in relatedCategoryIds) {
                            val category = localProgramDataSource.getProgramCategoryById(categoryId).firstOrNull()
                            if (category != null) {
                                // If programIds is ["3","7"] and programId is 7, the list becomes
                                // ["3"]; a null list stays null.
                                val updatedCategory = category.copy(
                                    programIds = category.programIds?.filterNot { id ->
                                        id == programIdString
                                    }
                                )
                                if (!localProgramDataSource.updateProgramCategoryEntity(updatedCategory)) {
                                    // The first failed update ends the loop, and the remaining
                                    // categories are left unchanged.
                                    return@async false
                                }
                            }
                        }
                        true
                    }
                )
            }

            // Wait for all deletions to complete
            val results = deferredResults.awaitAll()

            // Check if all operations succeeded
            if (results.all { it }) {
                emit(ApiState.Success(data = true))
            } else {
                emit(ApiState.Error(message = "Failed to remove program"))
            }

        } catch (e: Exception) {
            // An exception thrown inside any async job is rethrown by awaitAll and lands here as
            // an Error carrying its message.
            printDebugStackTrace(e)
            emit(ApiState.Error(message = e.message ?: "Failed to remove program"))
        }
    }
}
