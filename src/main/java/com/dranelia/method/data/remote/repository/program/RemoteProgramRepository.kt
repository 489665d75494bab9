/*
 * Declares the remote contract for programs: listing catalog and user programs, loading details
 * and the current calendar, and switching, resetting, removing or deleting programs. Each call
 * hands back a Flow of ApiState, so callers collect it to get results.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.api.request.DeleteUserProgramRequest
import com.dranelia.method.api.request.ResetWorkoutPlanRequest
import com.dranelia.method.api.request.UpdateWorkoutPlanRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse
import com.dranelia.method.model.UserProgram
import com.dranelia.method.model.program.GetAllProgramsResponse
import com.dranelia.method.model.program.GetProgramDetailsResponse
import kotlinx.coroutines.flow.Flow

interface RemoteProgramRepository {
    fun fetchAllPrograms(): Flow<ApiState<GetAllProgramsResponse>>
    fun fetchUserPrograms(): Flow<ApiState<List<UserProgram>>>
    /**
     * isFromByProgramScreen defaults to true when callers omit it.
     */
    fun getProgramDetails(
        programId: Int,
        isFromByProgramScreen: Boolean = true
    ): Flow<ApiState<GetProgramDetailsResponse>>
    /**
     * Being suspend, this needs a coroutine just to obtain the Flow, unlike the non-suspend
     * methods.
     */
    suspend fun fetchCurrentProgram(isTrialMember: Boolean): Flow<ApiState<CalendarDataResponse>>

    fun switchProgram(request: UpdateWorkoutPlanRequest): Flow<ApiState<List<UserProgram>>>

    fun resetProgram(request: ResetWorkoutPlanRequest): Flow<ApiState<Unit>>

    fun removeProgramFromUserProgramList(request: DeleteUserProgramRequest): Flow<ApiState<List<UserProgram>>>

    /**
     * Also suspend, so it has the same coroutine requirement as fetchCurrentProgram.
     */
    suspend fun deleteCustomProgram(programId: Int): Flow<ApiState<Unit>>

}
