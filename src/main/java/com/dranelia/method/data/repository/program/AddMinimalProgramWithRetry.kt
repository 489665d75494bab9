/*
 * Runs the single-attempt add of a minimal program inside withRetry, passing 10, and returns
 * withRetry's Boolean.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.MinimalProgramEntity

internal suspend fun ProgramRepositoryImpl.addMinimalProgramWithRetry(
    minimalProgramEntity: MinimalProgramEntity
): Boolean = withRetry(10) {
    addMinimalProgramAttempt(minimalProgramEntity)
}
