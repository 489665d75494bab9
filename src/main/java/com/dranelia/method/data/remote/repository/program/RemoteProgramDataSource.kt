/*
 * Declares the remote operations on workout programs: listing them, loading details, switching,
 * removing, deleting, resetting, and reading or updating the current program. Each call answers
 * with a Flow of ApiState values wrapping its response, so callers collect the flow rather than
 * receiving a direct result.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.api.request.DeleteUserProgramRequest
import com.dranelia.method.api.request.ResetWorkoutPlanRequest
import com.dranelia.method.api.request.UpdateCurrentProgramRequest
import com.dranelia.method.api.request.UpdateWorkoutPlanRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse
import com.dranelia.method.model.UserProgram
import com.dranelia.method.model.program.GetAllProgramsResponse
import com.dranelia.method.model.program.GetProgramDetailsResponse
import kotlinx.coroutines.flow.Flow

interface RemoteProgramDataSource {

    fun fetchAllPrograms(): Flow<ApiState<GetAllProgramsResponse>>

    /**
     * isFromByProgramScreen defaults to true, so callers from any other screen must pass false
     * explicitly.
     */
    fun getProgramDetails(
        programId: Int,
        isFromByProgramScreen: Boolean = true,
    ): Flow<ApiState<GetProgramDetailsResponse>>

    /**
     * Like removal, switching emits a list of UserProgram rather than a single program.
     */
    fun switchProgram(
        request: UpdateWorkoutPlanRequest,
    ): Flow<ApiState<List<UserProgram>>>

    fun fetchUserPrograms(): Flow<ApiState<List<UserProgram>>>

    fun removeProgramFromUserProgramList(request: DeleteUserProgramRequest):
            Flow<ApiState<List<UserProgram>>>

    /**
     * These three methods are suspend and also return a Flow, so they can only be called from a
     * coroutine, and the returned flow must still be collected.
     */
    suspend fun fetchCurrentProgram(isTrialMember: Boolean): Flow<ApiState<CalendarDataResponse>>

    suspend fun updateCurrentProgram(request: UpdateCurrentProgramRequest)
    : Flow<ApiState<CalendarDataResponse>>

    suspend fun deleteCustomProgram(programId: Int): Flow<ApiState<Unit>>

    /**
     * Unlike deleteCustomProgram, resetProgram is not suspend and can be called outside a
     * coroutine.
     */
    fun resetProgram(request: ResetWorkoutPlanRequest): Flow<ApiState<Unit>>
}
