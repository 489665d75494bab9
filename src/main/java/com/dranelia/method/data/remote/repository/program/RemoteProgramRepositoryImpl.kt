/*
 * Exposes the remote program operations (listing, details, switching, removing, resetting and
 * deleting programs, plus reading the current one) as cold Flows of ApiState. Each method builds a
 * flow that, once collected, hands a request lambda and result callbacks to ApiHelper.launch
 * together with apiErrorConverter. Those callbacks turn the outcome into ApiState.Success,
 * ApiState.Error or ApiState.Complete emissions. The only state shared between calls is the
 * injected clients, so no call order is required.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiHelper
import com.dranelia.method.api.ApiInterface
import com.dranelia.method.api.request.DeleteUserProgramRequest
import com.dranelia.method.api.request.ResetWorkoutPlanRequest
import com.dranelia.method.api.request.UpdateWorkoutPlanRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse
import com.dranelia.method.model.UserProgram
import com.dranelia.method.model.program.GetAllProgramsResponse
import com.dranelia.method.model.program.GetProgramDetailsResponse
import com.dranelia.method.network.base.ApiErrorConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * draneliaApi, apiErrorConverter and dotNetApi are internal rather than private, so other code in
 * the same module can also reach them.
 */
class RemoteProgramRepositoryImpl(
    private val phpApi: ApiInterface,
    internal val draneliaApi: DraneliaApi,
    internal val apiErrorConverter: ApiErrorConverter,
    internal val dotNetApi: DraneliaDotNetApi
) : RemoteProgramRepository {

    /**
     * Tag strings passed as the first argument to ApiHelper.launch, next to the error converter.
     */
    private companion object {
        private const val TAG_GET_PROGRAM_LIST = "get_program_list"
        private const val TAG_GET_PROGRAM_DETAILS = "get_program_details"
        private const val TAG_SWITCH_PROGRAM = "update_workout_plan_v2"
        private const val TAG_GET_USER_PROGRAMS = "get_user_programs"
        private const val TAG_DELETE_USER_PROGRAMS = "delete_user_programs"
        private const val TAG_RESET_WORKOUT_PLAN = "reset_workout_plan"
        private const val TAG_DELETE_CUSTOM_PROGRAM = "delete_custom_program"
    }


    /**
     * The flow is cold, so no request is sent until a collector starts, and each new collection
     * sends a fresh request. emit is only legal from the collecting coroutine, so these callbacks
     * must stay in this builder and not be moved to another coroutine or dispatcher.
     */
    override fun fetchAllPrograms(): Flow<ApiState<GetAllProgramsResponse>> = flow {
        ApiHelper.launch(
            TAG_GET_PROGRAM_LIST,
            apiErrorConverter,
            onRequest = { draneliaApi.fetchAllPrograms() },
            onSuccess = { response ->
                emit(ApiState.Success(response))
            },
            onFinished = {
                emit(ApiState.Complete)
            },
            onFail = { errorModel ->
                emit(ApiState.Error(errorModel))
            }
        )
    }

    /**
     * programId and isFromByProgramScreen go to the endpoint unchanged, so the same id with a
     * different flag is a separate request.
     */
    override fun getProgramDetails(programId: Int, isFromByProgramScreen: Boolean): Flow<ApiState<GetProgramDetailsResponse>> =
        flow {
            ApiHelper.launch(
                TAG_GET_PROGRAM_DETAILS,
                apiErrorConverter,
                onRequest = { draneliaApi.getProgramDetail(programId, isFromByProgramScreen) },
                onSuccess = { response ->
                    emit(ApiState.Success(response))
                },
                onFinished = {
                    emit(ApiState.Complete)
                },
                onFail = { errorModel ->
                    emit(ApiState.Error(errorModel))
                }
            )
        }

    /**
     * A successful switch emits the List<UserProgram> returned by the endpoint, not a single
     * program, so collectors can take the user's program list from the result itself.
     */
    override fun switchProgram(request: UpdateWorkoutPlanRequest): Flow<ApiState<List<UserProgram>>> = flow {
        ApiHelper.launch(
            TAG_SWITCH_PROGRAM,
            apiErrorConverter,
            onRequest = { draneliaApi.switchProgram(request) },
            onSuccess = { response ->
                emit(ApiState.Success(response))
            },
            onFinished = {
                emit(ApiState.Complete)
            },
            onFail = { errorModel ->
                emit(ApiState.Error(errorModel))
            }
        )
    }

    /**
     * Like switchProgram, success carries the user's program list as the endpoint returns it after
     * the removal.
     */
    override fun removeProgramFromUserProgramList(request: DeleteUserProgramRequest): Flow<ApiState<List<UserProgram>>> =
        flow {
            ApiHelper.launch(
                TAG_DELETE_USER_PROGRAMS,
                apiErrorConverter,
                onRequest = { draneliaApi.removeProgramFromUserProgramList(request) },
                onSuccess = { response ->
                    emit(ApiState.Success(response))
                },
                onFinished = {
                    emit(ApiState.Complete)
                },
                onFail = { errorModel ->
                    emit(ApiState.Error(errorModel))
                }
            )
        }

    /**
     * Same Success, Error and Complete mapping as fetchAllPrograms, but with no parameters and a
     * list of UserProgram as the payload.
     */
    override fun fetchUserPrograms(): Flow<ApiState<List<UserProgram>>> = flow {
        ApiHelper.launch(
            TAG_GET_USER_PROGRAMS,
            apiErrorConverter,
            onRequest = { draneliaApi.fetchUserPrograms() },
            onSuccess = { response ->
                emit(ApiState.Success(response))
            },
            onFinished = {
                emit(ApiState.Complete)
            },
            onFail = { errorModel ->
                emit(ApiState.Error(errorModel))
            }
        )
    }
    /**
     * Only onSuccessBodyEmpty and onFail are given, so this flow never emits ApiState.Success, and
     * collectors must read Complete as the success signal. No onFinished handler is passed either,
     * so Complete is not emitted on the error path by this code.
     */
    override fun resetProgram(request:ResetWorkoutPlanRequest): Flow<ApiState<Unit>> = flow {
        ApiHelper.launch(
            TAG_RESET_WORKOUT_PLAN,
            apiErrorConverter,
            onRequest = { draneliaApi.resetProgram(request) },
            onSuccessBodyEmpty = {
                emit(ApiState.Complete)
            },
            onFail = { errorModel ->
                emit(ApiState.Error(errorModel))
            }
        )
    }

    /**
     * Marked suspend, so callers need a coroutine even to get the flow, although the request
     * itself still waits for collection. As in resetProgram, a successful delete shows up only as
     * Complete.
     */
    override suspend fun deleteCustomProgram(programId: Int): Flow<ApiState<Unit>> = flow {
        ApiHelper.launch(
            TAG_DELETE_CUSTOM_PROGRAM,
            apiErrorConverter,
            onRequest = { draneliaApi.deleteCustomProgram(programId) },
            onSuccessBodyEmpty = {
                emit(ApiState.Complete)
            },
            onFail = { errorModel ->
                emit(ApiState.Error(errorModel))
            }
        )
    }

    /**
     * Reads the current program through dotNetApi, while every other call here goes through
     * draneliaApi.
     */
    override suspend fun fetchCurrentProgram(isTrialMember: Boolean): Flow<ApiState<CalendarDataResponse>> =
        flow {
            // isTrialMember is passed straight to the endpoint, and a successful read emits the
            // CalendarDataResponse it returns.
            ApiHelper.launch(
                TAG_DELETE_CUSTOM_PROGRAM,
                apiErrorConverter,
                onRequest = { dotNetApi.fetchCurrentProgram(isTrialMember) },
                onSuccess = { response ->
                    emit(ApiState.Success(response))
                },
                onFinished = {
                    emit(ApiState.Complete)
                },
                onFail = { errorModel ->
                    emit(ApiState.Error(errorModel))
                }
            )

        }
}
