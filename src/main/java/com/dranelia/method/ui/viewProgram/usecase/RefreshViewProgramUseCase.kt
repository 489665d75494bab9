/*
 * Injectable use case that passes a program id to the repository's refresh call and returns that
 * call's flow of API states unchanged.
 */
package com.dranelia.method.ui.viewProgram.usecase

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.domain.repository.program.ProgramRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class RefreshViewProgramUseCase @Inject constructor(
    private val programRepository: ProgramRepository,
) {
    operator fun invoke(programId: Int): Flow<ApiState<Program>> {
        return programRepository.refreshProgramDetails(programId)
    }
}
