/*
 * Saves or replaces a list of program entities locally in one call, returning its Boolean.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.data.local.entities.ProgramEntity

internal suspend fun ProgramRepositoryImpl.saveProgramEntities(
    programs: List<ProgramEntity>
): Boolean = localProgramDataSource.saveOrReplaceProgramEntities(programs)
