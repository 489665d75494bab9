/*
 * Builds a flow of one program's state by collecting the program list flow and passing its Loading
 * and Error states through. On a list Success it finds the matching program and collects the
 * remote details flow. It stores the updated copy locally before emitting it. Phases take
 * precedence over weeks. If neither is present, an error is emitted, and every list Success starts
 * a new detail fetch.
 */
package com.dranelia.method.ui.calendar.program.viewProgram.usecase

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.entities.ProgramEntity
import com.dranelia.method.data.entities.toEntityData
import com.dranelia.method.data.repository.program.RemoteProgramRepository
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import com.dranelia.method.domain.program.programList.usecase.FetchProgramsUseCaseV2
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * Refreshes a program and fetches its detailed phases or weeks.
 */
class RefreshViewProgramUseCase @Inject constructor(
    private val localProgramRepository: LocalProgramRepository,
    private val remoteProgramRepository: RemoteProgramRepository,
    private val fetchAllProgramsUseCase: FetchProgramsUseCaseV2,
) {
    /**
     * Looks the program up in the program list, then refreshes its details from remote.
     */
    operator fun invoke(programId: Int): Flow<ApiState<ProgramEntity>> = flow {
        fetchAllProgramsUseCase.invoke().collect { state ->
            when (state) {
                is ApiState.Loading -> emit(state)
                is ApiState.Error -> emit(state)
                is ApiState.Success -> {
                    // The entity keeps programId as a String, so the Int is compared in text form;
                    // for example, 42 matches "42".
                    val cachedProgram = state.data.programs.find { it.programId == programId.toString() }
                    if (cachedProgram == null) {
                        emit(ApiState.error(message = "Program not found"))
                        // This ends only the current lambda call, so later list emissions are
                        // still searched.
                        return@collect
                    }
                    // This runs inside the outer collect, so the list flow stays suspended until
                    // the detail flow completes.
                    fetchProgramDetails(programId, cachedProgram)
                }
            }
        }
    }

    /**
     * Pulls detail payload from remote API, persists the updated program model and emits it.
     */
    private suspend fun FlowCollector<ApiState<ProgramEntity>>.fetchProgramDetails(
        programId: Int,
        cachedProgram: ProgramEntity
    ) {
        // Detail Loading states are dropped because the list's Loading was already forwarded.
        remoteProgramRepository.getProgramDetails(programId).collect { state ->
            when (state) {
                is ApiState.Loading -> Unit
                is ApiState.Error -> emit(state)
                is ApiState.Success -> {
                    val data = state.data
                    val phases = data.phases
                    if (!phases.isNullOrEmpty()) {
                        // Rows that map to null are skipped, so the saved phases can be fewer than
                        // the payload rows.
                        val phasesEntities = phases.mapNotNull { row -> row.toEntityData() }
                        val updatedProgram = cachedProgram.copy(phases = phasesEntities)
                        localProgramRepository.saveOrReplaceProgram(updatedProgram)
                        emit(ApiState.Success(updatedProgram))
                        return@collect
                    }

                    // Weeks are used only when phases are null or empty, and only if
                    // workoutSamples has entries.
                    val weeks = data.weeks?.workoutSamples
                    if (!weeks.isNullOrEmpty()) {
                        val updatedProgram = cachedProgram.copy(weeks = data.weeks.toEntityData())
                        localProgramRepository.saveOrReplaceProgram(updatedProgram)
                        emit(ApiState.Success(updatedProgram))
                        return@collect
                    }

                    // This is reached when neither phases nor workoutSamples has content, and
                    // nothing is saved.
                    emit(ApiState.error(message = "Program not found"))
                }
            }
        }
    }
}
