/*
 * Bridges a network details response into the local store and a domain result. Loading is passed
 * on. An error, or a success with neither phases nor workout samples, only invokes onFailed and
 * emits nothing. A usable success merges the response into the cached entity, saves it, then emits
 * that entity converted to a Program.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.local.entities.ProgramEntity
import com.dranelia.method.data.local.entities.toDomain
import com.dranelia.method.data.local.entities.toEntityData
import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.model.program.GetProgramDetailsResponse

import kotlinx.coroutines.flow.FlowCollector

/**
 * Saves program details response to db and emits the resulting program to collector flow
 */
class ProgramDetailsAndSaveCollector(
    private val collector: FlowCollector<ApiState<Program>>,
    private val onFailed: suspend () -> Unit,
    private val cached: ProgramEntity,
    private val repository: ProgramRepositoryImpl,
) : FlowCollector<ApiState<GetProgramDetailsResponse>> {
    override suspend fun emit(state: ApiState<GetProgramDetailsResponse>) {
        when (state) {
            is ApiState.Loading -> {
                collector.emit(state)
            }
            is ApiState.Error -> {
                // The error state itself is never emitted downstream; only onFailed runs.
                onFailed()
            }
            is ApiState.Success -> {
                val programDetailsList =  state.data
                val phases = programDetailsList.phases
                // Taken from the first phase when that value is non-null, otherwise from the
                // cached entity; an empty phase list also falls back to the cached value.
                val howThisProgramWorks = phases
                    ?.firstOrNull()?.howThisProgramWorks ?: cached.howThisProgramWorks
                val entity = when {
                   // Phases win over weeks: if both are present, only phases are written and the
                   // cached weekData is left as it was.
                   !phases.isNullOrEmpty() -> {
                        // Phases whose conversion yields null are dropped, so the saved list can
                        // be shorter than the response's.
                        val phasesEntity = phases.mapNotNull { phase ->
                            phase.toEntityData()
                        }
                       cached.copy(
                           phases = phasesEntity,
                           howThisProgramWorks = howThisProgramWorks,
                        ).also {
                            repository.localProgramDataSource.saveOrReplaceProgram(it)
                       }
                    }
                    // Reached only when phases are null or empty; for example, no phases and two
                    // workout samples store the converted weeks instead.
                    !programDetailsList.weeks?.workoutSamples.isNullOrEmpty() -> {
                        val weeks = programDetailsList.weeks?.toEntityData()
                        cached.copy(
                            weekData = weeks,
                            howThisProgramWorks = howThisProgramWorks,
                        ).also {
                            repository.localProgramDataSource.saveOrReplaceProgram(it)
                        }
                    }
                    else -> {
                        onFailed()
                        // Returning here skips the Success emission below, so nothing reaches the
                        // collector for this state.
                        return
                    }
                }

                // The emitted program comes from the entity just saved, so it matches what is now
                // stored locally.
                collector.emit(ApiState.Success(entity.toDomain()))
            }
        }
    }
}
