/*
 * Saves or replaces a list of program category entities locally, returning the data source's
 * Boolean unchanged.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.data.local.entities.ProgramCategoryEntity

internal suspend fun ProgramRepositoryImpl.saveProgramCategoryEntities(
    categoryEntities: List<ProgramCategoryEntity>
): Boolean = localProgramDataSource.saveOrReplaceProgramCategoryEntities(categoryEntities)
