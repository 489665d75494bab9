/*
 * Hands one program ID to the repository and returns its Flow of ApiState-wrapped ProgramDetails
 * unchanged, so collectors see exactly the states the repository emits.
 */
package com.dranelia.method.domain.usecase.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.repository.program.ProgramRepository
import com.dranelia.method.model.ProgramDetails
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetProgramDetailsUseCase @Inject constructor(
    private val programRepository: ProgramRepository
) {
    fun fetchProgramDetailsById(programId: Int): Flow<ApiState<ProgramDetails>> {
        return programRepository.fetchProgramDetailsById(programId)
    }
}
