package com.dranelia.method.domain.usecase.program

import com.dranelia.method.api.request.UpdateWorkoutPlanRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.remote.repository.program.RemoteProgramDataSource
import com.dranelia.method.model.UserProgram
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Implementation for ProgramRemoteUseCase interface
 */
class ProgramRemoteUseCaseImpl @Inject constructor(
    private val localProgramDataSource: LocalProgramDataSource,
    private val remoteProgramDataSource: RemoteProgramDataSource
): ProgramRemoteUseCase{
    override fun switchProgram(programId: String): Flow<ApiState<List<UserProgram>>> = flow {
        // The id of the program currently stored locally is sent as the previous one; a missing
        // program, goalInfo or id, or a blank id, is sent as "-1".
        val currentId = localProgramDataSource.getCurrentProgram().firstOrNull()?.goalInfo?.id
            ?.takeIf { it.isNotBlank() } ?: "-1"
        // The requested id goes in workoutPlanId and the current id in goalId. Only the remote call
        // runs on Dispatchers.IO; the local read and saving run in the collector's context.
        remoteProgramDataSource.switchProgram(
            UpdateWorkoutPlanRequest(
                workoutPlanId = programId,
                goalId = currentId
            )
        ).catchSimply()
            .flowOn(Dispatchers.IO)
            .collect { state ->
                when (state) {
                    is ApiState.Success -> {
                        // Deduplicate by planId before saving and emitting.
                        val updatedList = state.data.distinctBy { it.planId }
                        // Saving finishes before the emit, so the list collectors receive matches
                        // the stored one.
                        withRetry(10) {
                            localProgramDataSource.saveOrReplaceUserProgramList(updatedList)
                        }
                        emit(state.copy(data = updatedList))
                    }

                    else -> {
                        // Non-success states pass through unchanged and nothing is saved for them.
                        emit(state)
                    }
                }
            }
    }

    /**
     * Deletes a custom program via [RemoteProgramDataSource] and returns the resulting status.
     */
    override suspend fun deleteCustomProgram(programId: Int): Flow<ApiState<Unit>> =
        remoteProgramDataSource.deleteCustomProgram(programId)
}
