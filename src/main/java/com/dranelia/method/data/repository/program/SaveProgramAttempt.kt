/*
 * Saves or replaces one program entity locally; saveProgramWithRetry calls this as its single
 * attempt.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.data.local.entities.ProgramEntity

internal suspend fun ProgramRepositoryImpl.saveProgramAttempt(
    programEntity: ProgramEntity
): Boolean = localProgramDataSource.saveOrReplaceProgram(programEntity)
