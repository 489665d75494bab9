/*
 * Switches the user's current program or phase on the server and mirrors the result in local
 * storage, exposed as a cold Flow of ApiState that does nothing until collected. Before the
 * request, it marks the current-program and user-programs caches invalid and remembers which ones
 * were valid, so a failure can restore exactly those. On success, it stamps plan and block ids
 * onto each workout and replaces the stored current program. It then records fresh metadata,
 * clears the cached user programs, and broadcasts an app event before emitting Success.
 */
package com.dranelia.method.domain.usecase.program

import com.dranelia.method.api.request.UpdateCurrentProgramRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.CurrentProgramEntity
import com.dranelia.method.data.local.entities.MetadataEntity
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.data.remote.repository.program.RemoteProgramDataSource
import com.dranelia.method.domain.appEvent.AppEventStore
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class UpdateCurrentProgramUseCase @Inject constructor(
    private val remoteProgramDataSource: RemoteProgramDataSource,
    private val localProgramDataSource: LocalProgramDataSource,
    private val generalRepository: GeneralRepository,
    private val appEventStore: AppEventStore,
) {
    operator fun invoke(
        programId: String? = null,
        phaseId: String? = null
    ): Flow<ApiState<Unit>> = flow {
        // At least one of programId or phaseId is required; if both are null the flow emits a
        // single Error and completes without ever emitting Loading or touching any cache.
        if (programId == null && phaseId == null) {
            emit(ApiState.Error(message = "Something went wrong! Please contact support for help!"))
            return@flow
        }

        var canUpdateCurrentProgramCacheValid = false
        var canUpdateUserProgramCacheValid = false

        emit(ApiState.Loading)

        // Both caches are invalidated before the network call so they are not treated as valid
        // while the update is in flight; the two flags let the Error branch re-validate only the
        // caches that were valid to begin with.
        if (generalRepository.isCacheValid("table_current_program")) {
            canUpdateCurrentProgramCacheValid = true
            generalRepository.setCacheValid("table_current_program", false)
        }

        if (generalRepository.isCacheValid("table_user_programs")) {
            canUpdateUserProgramCacheValid = true
            generalRepository.setCacheValid("table_user_programs", false)
        }

        // The goal id comes from the stored current program; a missing or blank id becomes "-1",
        // e.g. "" → null → "-1".
        val goalId = localProgramDataSource.getCurrentProgram().firstOrNull()?.goalInfo?.id

        val request = UpdateCurrentProgramRequest(
            programId = programId,
            phaseId = phaseId,
            goalId = goalId?.ifBlank { null } ?: "-1"
        )

        val response = remoteProgramDataSource.updateCurrentProgram(request)
        // Loading states from the remote flow are dropped because Loading was already emitted
        // above.
        response.catchExceptionV3().collect { it ->
            when (it) {
                is ApiState.Error -> {
                    if (canUpdateCurrentProgramCacheValid) {
                        generalRepository.setCacheValid("table_current_program", true)
                    }

                    if (canUpdateUserProgramCacheValid) {
                        generalRepository.setCacheValid("table_user_programs", true)
                    }
                    emit(it)
                }

                is ApiState.Loading -> {
                    // Do nothing
                }

                is ApiState.Success -> {
                    val currentProgramInfo = it.data?.programInfo
                    val currentWorkoutPlan = it.data?.workoutPlan

                    // Copies the plan's workoutPlanId and each week's workoutBlockId onto every
                    // workout in that week, mutating the response objects in place before they are
                    // saved; null weeks and null workouts are skipped.
                    currentWorkoutPlan?.apply {
                        val workoutPlanId = workoutPlanId

                        workoutsByWeek?.forEach { item ->
                            val workoutBlockId = item?.workoutBlockId

                            item?.workoutsList?.forEach { workout ->
                                workout?.workoutPlanId = workoutPlanId
                                workout?.workoutBlockId = workoutBlockId
                            }
                        }
                    }

                    val currentProgram = CurrentProgramEntity(
                        goalInfo = it.data?.goalInfo,
                        programInfo = currentProgramInfo,
                        workoutPlan = currentWorkoutPlan
                    )

                    // The program is saved before its metadata row is written with isValid true,
                    // so the cache is only marked valid once the new data is stored.
                    withRetry(10) {
                        localProgramDataSource.saveOrReplaceCurrentProgram(
                            currentProgram
                        )
                    }

                    withRetry(10) {
                        generalRepository.insertMetadata(
                            MetadataEntity(
                                tableName = "table_current_program",
                                lastUpdateTimestamp = System.currentTimeMillis(),
                                isValid = true
                            )
                        )
                    }

                    // User programs are cleared and their cache is left invalid even if it was
                    // valid before the call, unlike the current-program cache, which is
                    // re-validated above.
                    withRetry(10) { localProgramDataSource.clearUserPrograms() }

                    withRetry(10) { generalRepository.setCacheValid("table_user_programs", false) }

                    // Notify the listener that the current program has been updated
                    appEventStore.emitEvent(eventName = "EVENT_UPDATE_CURRENT_PROGRAM_CACHE")

                    // Success is emitted only after all local writes and the app event, so a
                    // collector that reacts to it sees the updated local data.
                    emit(ApiState.Success(Unit))
                }
            }
        }
    }
}
