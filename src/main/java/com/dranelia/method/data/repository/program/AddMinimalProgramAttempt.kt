/*
 * Stores one minimal program entity through the local data source and returns its Boolean result.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.data.local.entities.MinimalProgramEntity

internal suspend fun ProgramRepositoryImpl.addMinimalProgramAttempt(
    minimalProgramEntity: MinimalProgramEntity
): Boolean = localProgramDataSource.addMinimalProgramEntity(minimalProgramEntity)
