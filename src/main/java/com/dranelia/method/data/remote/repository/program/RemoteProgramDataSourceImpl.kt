/*
 * Wraps program-related network calls in cold Flows of ApiState. Each method's flow body runs
 * ApiHelper.launch with its own apiTag, the shared apiErrorConverter and a request lambda. The
 * success callback wraps the reply in ApiState.success, and the fail callback maps the error with
 * toErrorApiState. Nothing is sent until the flow is collected, and every new collection runs the
 * request again. Calls whose reply carries no data use the full-body callback and emit Unit
 * instead.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiHelper
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.api.request.DeleteUserProgramRequest
import com.dranelia.method.api.request.ResetWorkoutPlanRequest
import com.dranelia.method.api.request.UpdateCurrentProgramRequest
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
 * Every call goes through ApiHelper; ApiSwitcher picks the .NET or the older API for each request.
 */
class RemoteProgramDataSourceImpl(
    internal val draneliaApi: DraneliaApi,
    internal val apiErrorConverter: ApiErrorConverter,
    internal val dotNetApi: DraneliaDotNetApi // .NET API used for the workout calendar
) : RemoteProgramDataSource {

    /**
     * The emit calls inside the callbacks target this flow's collector. A flow builder rejects
     * emissions made from a different coroutine context, so ApiHelper.launch must invoke these
     * callbacks in the collecting coroutine.
     */
    override fun fetchAllPrograms(): Flow<ApiState<GetAllProgramsResponse>> = flow {
        ApiHelper.launch(
            apiTag = "get_program_list",
            apiErrorConverter = apiErrorConverter,
            onRequest = { fetchAllProgramsResponse() },
            onSuccess = { emit(ApiState.success(it)) },
            onFail = { emit(it.toErrorApiState()) }
        )
    }

    /**
     * isFromByProgramScreen is not read here; it is only passed to programDetailsSelection along
     * with programId.
     */
    override fun getProgramDetails(
        programId: Int,
        isFromByProgramScreen: Boolean
    ): Flow<ApiState<GetProgramDetailsResponse>> = flow {
        ApiHelper.launch(
            apiTag = "get_program_details",
            apiErrorConverter = apiErrorConverter,
            onRequest = { programDetailsSelection(programId, isFromByProgramScreen) },
            onSuccess = { emit(ApiState.success(it)) },
            onFail = { emit(it.toErrorApiState()) }
        )
    }

    /**
     * Success emits a List<UserProgram> rather than Unit, so the caller receives a program list
     * straight from the switch request.
     */
    override fun switchProgram(request: UpdateWorkoutPlanRequest): Flow<ApiState<List<UserProgram>>> = flow {
        ApiHelper.launch(
            apiTag = "update_workout_plan_v2",
            apiErrorConverter = apiErrorConverter,
            onRequest = { switchProgramWithFallback(request) },
            onSuccess = {
                emit(ApiState.success(it))
            },
            onFail = {
                emit(it.toErrorApiState())
            }
        )
    }

    /**
     * As with switchProgram, success emits a List<UserProgram>, so a delete still hands a program
     * list back to the collector.
     */
    override fun removeProgramFromUserProgramList(request: DeleteUserProgramRequest): Flow<ApiState<List<UserProgram>>> = flow {
        ApiHelper.launch(
            apiTag = "delete_user_programs",
            apiErrorConverter = apiErrorConverter,
            onRequest = { removeProgramSelection(request) },
            onSuccess = {
                emit(ApiState.success(it))
            },
            onFail = {
                emit(it.toErrorApiState())
            }
        )
    }

    override fun fetchUserPrograms(): Flow<ApiState<List<UserProgram>>> = flow {
        ApiHelper.launch(
            apiTag = "get_user_programs",
            apiErrorConverter = apiErrorConverter,
            onRequest = { selectUserProgramsResponse() },
            onSuccess = {
                emit(ApiState.success(it))
            },
            onFail = {
                emit(it.toErrorApiState())
            }
        )
    }

    /**
     * The reply carries no data, so success is emitted from the full body.
     */
    override fun resetProgram(request: ResetWorkoutPlanRequest): Flow<ApiState<Unit>> = flow {
        // Inside the flow builder, this is the FlowCollector. The labelled
        // this@RemoteProgramDataSourceImpl is therefore needed to pass the data source itself to
        // resetProgramSwitch.
        ApiHelper.launch(
            apiTag = "reset_workout_plan",
            apiErrorConverter = apiErrorConverter,
            onRequest = { resetProgramSwitch(this@RemoteProgramDataSourceImpl, request) },
            onSuccessFullBody = {
                emit(ApiState.success(Unit))
            },
            onFail = {
                emit(it.toErrorApiState())
            }
        )
    }

    /**
     * As with resetProgram, success is emitted from the full body.
     */
    override suspend fun deleteCustomProgram(programId: Int): Flow<ApiState<Unit>> = flow {
        // programId is used only in the request lambda. The emitted Unit does not say which
        // program was deleted.
        ApiHelper.launch(
            apiTag = "delete_custom_program",
            apiErrorConverter = apiErrorConverter,
            onRequest = { deleteCustomProgramResponse(programId) },
            onSuccessFullBody = {
                emit(ApiState.success(Unit))
            },
            onFail = {
                emit(it.toErrorApiState())
            }
        )
    }

    /**
     * Posts updated_calendar with the trial flag and emits the current program or an error.
     */
    override suspend fun fetchCurrentProgram(isTrialMember: Boolean): Flow<ApiState<CalendarDataResponse>> =
        flow {
            // ApiHelper.launch is not called directly here. The FlowCollector this is handed to
            // emitCurrentProgram, so every emission of this flow comes from that helper.
            emitCurrentProgram(this, isTrialMember)
        }

    override suspend fun updateCurrentProgram(request: UpdateCurrentProgramRequest): Flow<ApiState<CalendarDataResponse>> =
        flow {
            // Success emits the same CalendarDataResponse type as fetchCurrentProgram, so
            // collectors can handle states from both flows the same way.
            ApiHelper.launch(
                apiTag = "updated_current_program",
                apiErrorConverter = apiErrorConverter,
                onRequest = { updateCurrentProgramViaDotNet(request) },
                onSuccess = {
                    emit(ApiState.success(it))
                },
                onFail = {
                    emit(it.toErrorApiState())
                }
            )
        }
}
