/*
 * Caches a new program locally by running three independent writes at the same time on the IO
 * dispatcher. The writes save the full program entity, save its minimal entity, and append the
 * program id to each stored category it references. Each write runs inside withRetry(10), and
 * invoke returns true only when all three results are true.
 */
package com.dranelia.method.domain.program.programList.usecase

import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.entities.MinimalProgramEntity
import com.dranelia.method.data.entities.ProgramEntity
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.firstOrNull

class CacheNewProgramUseCase @Inject constructor(
    private val repository: LocalProgramRepository
) {
    /**
     * With SupervisorJob as parent, a failure in one async block does not cancel its sibling
     * blocks in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    suspend operator fun invoke(
        programEntity: ProgramEntity,
        minimalProgramEntity: MinimalProgramEntity
    ): Boolean = listOf(
        scope.async(Dispatchers.IO) {
            withRetry(10) {
                repository.saveOrReplaceProgram(programEntity)
            }
        },
        scope.async(Dispatchers.IO) {
            withRetry(10) {
                repository.addMinimalProgramEntity(minimalProgramEntity)
            }
        },
        // Adds the new program's id to every cached category it belongs to
        scope.async(Dispatchers.IO) {
            withRetry(10) {
                var isSuccess = true
                // A null category list means no updates, so the block returns true; category ids
                // are looked up as strings, and categories not found are skipped.
                programEntity.minimalCategoryItems.orEmpty().forEach { categoryId ->
                    val categoryEntity = repository.getProgramCategoryById(categoryId.toString())
                        .firstOrNull()
                    if (categoryEntity != null) {
                        val programIds = categoryEntity.programIds.orEmpty().toMutableList()
                        programIds.add(programEntity.programId)
                        // copy keeps every other field of the category as stored.
                        val updated = categoryEntity.copy(programIds = programIds)
                        isSuccess = repository.updateProgramCategoryEntity(updated)
                    }
                }
                isSuccess
            }
        }
    ).awaitAll().all { it }
}
