package com.dranelia.method.data.repository.program

import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.ProgramEntity
import kotlinx.coroutines.flow.firstOrNull

/**
 * Adds the program's id to each of its cached categories, retrying up to 10 times.
 * The result is the outcome of the last category update, or true when nothing was updated.
 */
internal suspend fun ProgramRepositoryImpl.cacheNewProgramResults(
    programEntity: ProgramEntity
): Boolean {
    return  withRetry(retryNumber = 10) {
        // A null category list counts as no categories, so the result is true.
        val categories = programEntity.minimalCategoryItems ?: emptyList()
        // Each update overwrites this, so only the last found category's result counts; it stays
        // true when no category is found locally.
        var wasSuccessful = true
        categories.forEach { category ->
            localProgramDataSource.getProgramCategoryById(category.id)
                .firstOrNull()
                ?.also { categoryEntity ->
                    val updatedProgramIds = categoryEntity.programIds
                        ?.toMutableList() ?: mutableListOf()
                    updatedProgramIds.add(programEntity.programId)
                    wasSuccessful = localProgramDataSource.updateProgramCategoryEntity(
                        categoryEntity.copy(programIds = updatedProgramIds)
                    )
                }
        }
        wasSuccessful
    }
}
