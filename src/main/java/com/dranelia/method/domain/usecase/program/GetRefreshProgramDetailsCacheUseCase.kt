/*
 * Exposes the program-details refresh as an injectable callable that returns the repository's flow
 * for one program.
 */
package com.dranelia.method.domain.usecase.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.domain.repository.program.ProgramRepository
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

/**
 * Program details refresh use case — delegates to repository.
 */
class GetRefreshProgramDetailsCacheUseCase @Inject constructor(
    private val programRepository: ProgramRepository
) {
    operator fun invoke(
        programId: String,
        lastUpdateTimestamp: Long
    ): Flow<ApiState<Program>> {
        // The flow is returned unchanged, so when it runs and which ApiState values it emits are
        // decided entirely by the repository.
        return programRepository.refreshProgramDetailsCache(programId, lastUpdateTimestamp)
    }
}
