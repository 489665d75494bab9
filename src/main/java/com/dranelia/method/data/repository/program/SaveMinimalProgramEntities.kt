/*
 * Saves or replaces a whole list of minimal program entities in one local data source call,
 * returning its Boolean.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.data.local.entities.MinimalProgramEntity

internal suspend fun ProgramRepositoryImpl.saveMinimalProgramEntities(
    minimalPrograms: List<MinimalProgramEntity>
): Boolean = localProgramDataSource.saveOrReplaceMinimalProgramEntities(minimalPrograms)
