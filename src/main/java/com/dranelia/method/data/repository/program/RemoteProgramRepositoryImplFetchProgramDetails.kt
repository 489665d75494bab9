/*
 * Fetching one program's details is split into a raw Retrofit call, a success handler and an error
 * handler, each emitting into a flow collector as ApiState. On success the details are re-stamped
 * with the requested id and given a WorkoutPlan built from their own fields.
 */
package com.dranelia.method.data.repository.program

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.ProgramDetails
import com.dranelia.method.model.WorkoutPlan
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal suspend fun RemoteProgramRepositoryImpl.fetchProgramDetailsResponse(programId: Int): Response<BaseApiResponse<ProgramDetails>> =
    phpApi.fetchDetailProgram(programId)

internal suspend fun RemoteProgramRepositoryImpl.fetchProgramDetailsSuccess(
    programId: Int,
    collector: FlowCollector<ApiState<ProgramDetails>>,
    response: ProgramDetails,
) {
    // The requested id, not any id in the response, becomes both the program id and the plan id;
    // for programId 42 both are "42".
    val userProgramId = programId.toString()
    collector.emit(
        ApiState.Success(
            response.copy(
                id = userProgramId,
                workoutPlan =
                    WorkoutPlan(
                        id = userProgramId,
                        cover = response.cover,
                        overview = response.overview,
                        name = response.title,
                        description = response.programNotes,
                        equipment = response.equipment,
                        experience_level = response.experienceLevel,
                    ),
            ),
        ),
    )
}

/**
 * Not an extension, so it needs no repository; a null errCode maps to -1 and a null message to an
 * empty string, as in the current-program fetch.
 */
internal suspend fun fetchProgramDetailsError(
    collector: FlowCollector<ApiState<ProgramDetails>>,
    apiError: ApiError,
) {
    collector.emit(
        ApiState.Error(
            code = apiError.code,
            errCode = apiError.errCode ?: -1,
            message = apiError.message ?: "",
        ),
    )
}
