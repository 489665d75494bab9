/*
 * Declares the remote operations on workout programs. Each one returns a Flow of ApiState that
 * wraps its response, and callers collect that flow to receive the outcome.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.request.DeleteUserProgramRequest
import com.dranelia.method.domain.request.ResetWorkoutPlanRequest
import com.dranelia.method.domain.request.UpdateWorkoutPlanRequest
import com.dranelia.method.domain.response.CalendarDataResponse
import com.dranelia.method.model.ProgramDetails
import com.dranelia.method.model.UserProgram
import com.dranelia.method.model.program.GetAllProgramsResponse
import com.dranelia.method.model.program.GetProgramDetailsResponse
import kotlinx.coroutines.flow.Flow

interface RemoteProgramRepository {
    /**
     * Suspends before handing back its flow, as deleteCustomProgram does; the other members return
     * their flows directly.
     */
    suspend fun fetchCurrentProgram(isTrialMember: Boolean): Flow<ApiState<CalendarDataResponse>>
    fun fetchProgramDetails(programId: Int): Flow<ApiState<ProgramDetails>>
    fun fetchUserPrograms(): Flow<ApiState<List<UserProgram>>>
    fun fetchAllPrograms(): Flow<ApiState<GetAllProgramsResponse>>
    suspend fun deleteCustomProgram(programId: Int): Flow<ApiState<Unit>>
    /**
     * Takes the same program id as fetchProgramDetails but yields a different response type.
     */
    fun getProgramDetails(programId: Int): Flow<ApiState<GetProgramDetailsResponse>>
    /**
     * Switching, like removal below, yields a user program list rather than Unit.
     */
    fun switchProgram(request: UpdateWorkoutPlanRequest): Flow<ApiState<List<UserProgram>>>
    fun resetProgram(request: ResetWorkoutPlanRequest): Flow<ApiState<Unit>>
    fun removeProgramFromUserProgramList(request: DeleteUserProgramRequest): Flow<ApiState<List<UserProgram>>>
}
