package com.dranelia.method.domain.usecase.program

import com.dranelia.method.data.local.entities.MinimalProgramEntity
import com.dranelia.method.data.local.entities.ProgramEntity
import com.dranelia.method.domain.repository.program.ProgramRepository
import javax.inject.Inject

class CacheNewProgramUseCase @Inject constructor(
    private val repository: ProgramRepository
) {
    /**
     * Passes both entities through exactly as given. The Boolean result comes
     * straight from the repository's cacheNewProgram.
     */
    suspend operator fun invoke(
        programEntity: ProgramEntity,
        minimalProgramEntity: MinimalProgramEntity
    ): Boolean {
        return repository.cacheNewProgram(programEntity, minimalProgramEntity)
    }
}
