/*
 * Wraps saveProgramAttempt in withRetry with an argument of 10 and returns the Boolean that
 * withRetry produces.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.ProgramEntity

internal suspend fun ProgramRepositoryImpl.saveProgramWithRetry(
    programEntity: ProgramEntity
): Boolean = withRetry(10) {
    saveProgramAttempt(programEntity)
}
