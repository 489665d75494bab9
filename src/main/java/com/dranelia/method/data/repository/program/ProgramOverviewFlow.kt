/*
 * Builds the program overview stream. Unless refreshing, a cached entity is answered from the
 * cache. Otherwise it emits loading and finds the program in a fetch of all programs.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.model.program.Program
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

internal fun ProgramRepositoryImpl.programOverviewFlow(
    isRefresh: Boolean,
    programId: String,
): Flow<ApiState<Program>> = flow {
    if (!isRefresh) {
        val entity = localProgramDataSource.getProgramById(programId).firstOrNull()
        if (entity != null) {
            // For rolling programs, emitOverviewEntity is passed as the callback to
            // fetchProgramDetailsAndSave.
            if (entity.isRollingProgram()) {
                fetchProgramDetailsAndSave(this, entity, true) { emitOverviewEntity(entity) }
            } else {
                handleOverviewEntity(this, entity)
            }
            // Returning here means a cache hit never starts the full fetch below.
            return@flow
        }
    }

    emit(ApiState.Loading)
    fetchAndCacheAllPrograms().collect(
        ProgramOverviewCollector(this, this@programOverviewFlow, programId)
    )
}
