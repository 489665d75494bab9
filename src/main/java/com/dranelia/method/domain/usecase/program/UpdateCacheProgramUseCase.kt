/*
 * Writes an edited program and its minimal form to local storage concurrently, each under
 * withRetry(10), and returns true only when both writes yield true.
 */
package com.dranelia.method.domain.usecase.program

import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.MinimalProgramEntity
import com.dranelia.method.data.local.entities.ProgramEntity
import com.dranelia.method.data.local.program.LocalProgramDataSource
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class UpdateCacheProgramUseCase @Inject constructor(
    private val localProgramDataSource: LocalProgramDataSource
) {

    /**
     * Its own Job, not the caller's, so the writes keep running if the calling coroutine is
     * cancelled.
     */
    private val scope: CoroutineScope = CoroutineScope(
        Dispatchers.IO + Job()
    )
    suspend operator fun invoke(
        editedProgramEntity: ProgramEntity,
        editedMinimalProgramEntity: MinimalProgramEntity
    ): Boolean {
        // Both writes start before awaitAll suspends, so they overlap; results true and false give
        // false.
        return listOf(
            scope.async(Dispatchers.IO) {
                withRetry(10) {
                    localProgramDataSource.updateProgramEntity(
                        editedProgramEntity
                    )
                }
            },
            scope.async(Dispatchers.IO) {
                withRetry(10) {
                    localProgramDataSource.updateMinimalProgramEntity(editedMinimalProgramEntity)
                }
            },
        ).awaitAll().all { it }
    }

}
