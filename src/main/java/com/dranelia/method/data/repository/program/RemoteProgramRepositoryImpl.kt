/*
 * Wraps the remote program endpoints in cold flows that report each call's outcome as ApiState
 * values. Every method except the calendar one builds a flow that passes ApiHelper.launch a string
 * key, a request lambda and the shared apiErrorConverter, then emits from the callbacks it
 * supplies. Some methods also pass onComplete to emit ApiState.Idle, while the reset,
 * custom-delete and fetchProgramDetails flows pass none. Because the flows are cold, no request is
 * sent until a collector starts, and each new collection sends it again.
 */
package com.dranelia.method.data.repository.program

import com.valterel.nutrition_planner.utils.ApiHelper
import com.dranelia.method.api.ApiInterface
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.domain.request.DeleteUserProgramRequest
import com.dranelia.method.domain.request.ResetWorkoutPlanRequest
import com.dranelia.method.domain.request.UpdateWorkoutPlanRequest
import com.dranelia.method.domain.response.CalendarDataResponse
import com.dranelia.method.model.ProgramDetails
import com.dranelia.method.model.UserProgram
import com.dranelia.method.model.program.GetAllProgramsResponse
import com.dranelia.method.model.program.GetProgramDetailsResponse
import com.dranelia.method.network.base.ApiErrorConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Program calls go through draneliaApi via ApiHelper with apiErrorConverter. The calendar call
 * alone goes straight to dotNetApi.
 */
class RemoteProgramRepositoryImpl(
    internal val phpApi: ApiInterface,
    internal val draneliaApi: DraneliaApi,
    internal val apiErrorConverter: ApiErrorConverter,
    internal val dotNetApi: DraneliaDotNetApi
) : RemoteProgramRepository {
    /**
     * Success emits the unwrapped data, so a null data field throws NullPointerException from the
     * !! inside the flow instead of emitting an error state.
     */
    override fun fetchAllPrograms(): Flow<ApiState<GetAllProgramsResponse>> =
        flow {
            // Idle is emitted from onComplete, which ApiHelper invokes, so its order relative to
            // Success or OtherError depends on ApiHelper.
            ApiHelper.launch(
                "get_program_list",
                request = { draneliaApi.getProgramList() },
                errorConverter = apiErrorConverter,
                onSuccess = {
                    emit(ApiState.Success(it.data!!))
                },
                onError = {
                    emit(ApiState.OtherError(it.errorCode, it.message, it.description))
                },
                onComplete = {
                    emit(ApiState.Idle)
                }
            )
        }


    /**
     * Uses the same "get_program_details" key as fetchProgramDetails, but it calls a different
     * endpoint and returns GetProgramDetailsResponse instead of ProgramDetails.
     */
    override fun getProgramDetails(programId: Int): Flow<ApiState<GetProgramDetailsResponse>> =
        flow {
            ApiHelper.launch(
                "get_program_details",
                request = { draneliaApi.getProgramDetails(programId) },
                errorConverter = apiErrorConverter,
                onSuccess = { emit(ApiState.Success(it.data!!)) },
                onError = { emit(ApiState.OtherError(it.errorCode, it.message, it.description)) },
                onComplete = { emit(ApiState.Idle) }
            )
        }

    /**
     * The safe call followed by !! means that either a null data field or a null userPrograms list
     * ends in NullPointerException. On success, the flow carries the user's program list as
     * returned by the server.
     */
    override fun switchProgram(request: UpdateWorkoutPlanRequest): Flow<ApiState<List<UserProgram>>> =
        flow {
            ApiHelper.launch(
                "update_workout_plan_v2",
                request = { draneliaApi.switchProgramV2(request) },
                errorConverter = apiErrorConverter,
                onSuccess = {
                    emit(ApiState.Success(it.data?.userPrograms!!))
                },
                onError = {
                    emit(ApiState.OtherError(it.errorCode, it.message, it.description))
                },
                onComplete = {
                    emit(ApiState.Idle)
                }
            )
        }

    /**
     * Unwraps userPrograms the same way as switchProgram, so a missing list throws rather than
     * emitting an empty one.
     */
    override fun removeProgramFromUserProgramList(request: DeleteUserProgramRequest): Flow<ApiState<List<UserProgram>>> =
        flow {
            ApiHelper.launch(
                "delete_user_programs",
                request = { draneliaApi.removeProgramFromUserProgramList(request) },
                errorConverter = apiErrorConverter,
                onSuccess = {
                    emit(ApiState.Success(it.data?.userPrograms!!))
                },
                onError = {
                    emit(ApiState.OtherError(it.errorCode, it.message, it.description))
                },
                onComplete = {
                    emit(ApiState.Idle)
                }
            )
        }

    /**
     * Emits the same unwrapped userPrograms list as switchProgram and
     * removeProgramFromUserProgramList, with the same null behaviour.
     */
    override fun fetchUserPrograms(): Flow<ApiState<List<UserProgram>>> = flow {
        ApiHelper.launch(
            "get_user_programs",
            request = { draneliaApi.fetchUserPrograms() },
            errorConverter = apiErrorConverter,
            onSuccess = {
                emit(ApiState.Success(it.data?.userPrograms!!))
            },
            onError = {
                emit(ApiState.OtherError(it.errorCode, it.message, it.description))
            },
            onComplete = {
                emit(ApiState.Idle)
            }
        )
    }

    /**
     * Uses onSuccessWithoutData, so success carries only Unit and any response body is ignored.
     * Because no onComplete is passed, this flow never emits Idle.
     */
    override fun resetProgram(request: ResetWorkoutPlanRequest): Flow<ApiState<Unit>> = flow {
        ApiHelper.launch(
            "reset_workout_plan",
            request = { draneliaApi.resetProgram(request) },
            errorConverter = apiErrorConverter,
            onSuccessWithoutData = { emit(ApiState.Success(Unit)) },
            onError = {
                emit(ApiState.OtherError(it.errorCode, it.message, it.description))
            }
        )
    }

    /**
     * Declared suspend, so callers need a coroutine even to obtain the flow, although building it
     * sends no request until it is collected.
     */
    override suspend fun deleteCustomProgram(programId: Int): Flow<ApiState<Unit>> =
        flow {
            ApiHelper.launch(
                "delete_custom_program",
                request = { draneliaApi.deleteCustomProgram(programId) },
                errorConverter = apiErrorConverter,
                onSuccessWithoutData = { emit(ApiState.Success(Unit)) },
                onError = {
                    emit(ApiState.OtherError(it.errorCode, it.message, it.description))
                }
            )
        }


    /**
     * The copy overwrites programId with the argument, so the emitted details always carry the
     * requested id, whatever the server returned there.
     */
    override fun fetchProgramDetails(programId: Int): Flow<ApiState<ProgramDetails>> =
        flow {
            ApiHelper.launch(
                "get_program_details",
                request = { draneliaApi.fetchProgramDetails(programId) },
                errorConverter = apiErrorConverter,
                onSuccess = {
                    emit(ApiState.Success(it.data!!.copy(programId = programId)))
                },
                onError = {
                    emit(ApiState.OtherError(it.errorCode, it.message, it.description))
                }
            )
        }

    /**
     * Calls dotNetApi directly, bypassing ApiHelper and apiErrorConverter, so server errors arrive
     * only as thrown exceptions.
     */
    override suspend fun fetchCurrentProgram(isTrialMember: Boolean): Flow<ApiState<CalendarDataResponse>> {
        return flow {
            // Any Exception thrown by getCalendarData becomes a single OtherError, and no Idle
            // follows in either branch.
            try {
                emit(
                    ApiState.Success(
                        dotNetApi.getCalendarData(isTrialMember)
                    )
                )
            } catch (e: Exception) {
                // The code is fixed at "500" whatever failed. The message falls back to "Something
                // went wrong" when the exception has none, and the description is always null.
                emit(ApiState.OtherError("500", e.message ?: "Something went wrong", null))
            }
        }
    }

}
