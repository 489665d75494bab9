/*
 * Loads a program's details by preferring the locally cached entity and falling back to the remote
 * repository, then saves the merged result back to local storage. The invoke flow reads the cached
 * program once and emits an error when none exists. It returns the cached program directly when no
 * refresh is requested and the program already has categories and workout samples. Otherwise it
 * collects the remote details and copies phases or weeks onto the cached entity. A second flow
 * maps the same remote details into a ProgramDetails model without touching local storage, and
 * both flows drop remote Loading states.
 */
package com.dranelia.method.domain.program.programList.usecase

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.toIntOrZero
import com.dranelia.method.data.entities.ProgramEntity
import com.dranelia.method.data.entities.toEntityData
import com.dranelia.method.data.repository.program.RemoteProgramRepository
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import com.dranelia.method.model.ProgramDetails
import com.dranelia.method.model.WeekData
import com.dranelia.method.model.WorkoutData
import com.dranelia.method.model.WorkoutPlan
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class GetProgramDetailsUseCase @Inject constructor(
    private val localProgramRepository: LocalProgramRepository,
    private val remoteProgramRepository: RemoteProgramRepository,
) {

    /**
     * Each instance creates its own scope and nothing here cancels it; the scope is used only for
     * the single local read in invoke.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    operator fun invoke(
        programId: String,
        isFetchRemote : Boolean = false
    ): Flow<ApiState<ProgramEntity>> = flow {

        // The async block is awaited right away, so the flow suspends until the local flow gives
        // its first value, or null if it completes empty.
        val minimalData = scope.async(Dispatchers.IO) {
            localProgramRepository.getProgramById(programId).firstOrNull()
        }

        val local = minimalData.await()

        if (local == null) {
            emit(ApiState.error(message = "Program not found"))
            return@flow
        }

        // The cached program is enough when it already has categories and workout samples
        if (!isFetchRemote && local.minimalCategoryItems?.isNotEmpty() == true && local.hasWorkoutSamples()) {
            emit(ApiState.success(local))
            return@flow
        }


        // The remote call needs an Int id, so a non-numeric id such as "abc" ends with the
        // not-found error even though a cached program exists.
        val programIdInt = programId.toIntOrNull() ?: run {
            emit(ApiState.error(message = "Program not found"))
            return@flow
        }

        // Every Success from the remote flow triggers its own save and emit.
        remoteProgramRepository.getProgramDetails(programIdInt).collect { detailsState ->
            when (detailsState) {
                is ApiState.Loading -> Unit

                is ApiState.Error -> emit(detailsState)

                is ApiState.Success -> {
                    // Phases take priority over weeks: when both are present, only the phases are
                    // copied and the cached weeks are kept. Phases whose conversion returns null
                    // are dropped.
                    if (detailsState.data.phases?.isNotEmpty() == true) {
                        val phasesData = detailsState.data.phases.mapNotNull { it.toEntityData() }
                        val weeksData = local.copy(phases = phasesData)
                        localProgramRepository.saveOrReplaceProgram(weeksData)
                        emit(ApiState.Success(weeksData))
                    } else if (detailsState.data.weeks?.workoutSamples?.isNotEmpty() == true) {
                        val weeksData = local.copy(weeks = detailsState.data.weeks.toEntityData())
                        localProgramRepository.saveOrReplaceProgram(weeksData)
                        emit(ApiState.Success(weeksData))
                    } else {
                        emit(ApiState.error(message = "Program not found"))
                    }
                }
            }
        }
    }

    fun fetchProgramDetailsDotNet(programId: Int): Flow<ApiState<ProgramDetails>> = flow {
        remoteProgramRepository.getProgramDetails(programId).collect { detailsState ->
            when (detailsState) {
                is ApiState.Loading -> Unit

                is ApiState.Error -> emit(detailsState)

                is ApiState.Success -> {
                    // Both fields are null when the remote weeks object is absent.
                    val weekPlanData = WorkoutPlan(
                        weekId = detailsState.data.weeks?.id,
                        notes = detailsState.data.weeks?.notes
                    )

                    val weeks = arrayListOf<WeekData>()
                    // Null samples and samples with a null or empty workout list are skipped. Each
                    // remaining sample becomes one WeekData, in order, though its workout list can
                    // still end up empty.
                    detailsState.data.weeks?.workoutSamples?.filterNotNull()?.filter { it.workoutList?.isNotEmpty() ?: false }?.forEach { workoutSample->

                            val workouts = arrayListOf<WorkoutData>()
                            workoutSample.workoutList?.forEach { sample ->
                                if (sample?.id != null) {
                                        workouts.add(
                                            WorkoutData(
                                                sample.id.toIntOrZero(),
                                                sample.name,
                                                sample.cover
                                            )
                                        )
                                    }
                            }
                        weeks.add(
                            WeekData(
                                workouts = workouts
                            )
                        )
                    }

                    emit(ApiState.success(ProgramDetails(
                        id = detailsState.data.weeks?.id ?:"0",
                        weeks = weeks,
                        details = weekPlanData,
                    )))
                }
            }
        }
    }
}
