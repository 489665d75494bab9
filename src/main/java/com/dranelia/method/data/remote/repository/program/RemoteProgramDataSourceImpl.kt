package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiHelper
import com.dranelia.method.api.request.DeleteUserProgramRequest
import com.dranelia.method.api.request.ResetWorkoutPlanRequest
import com.dranelia.method.api.request.UpdateCurrentProgramRequest
import com.dranelia.method.api.request.UpdateWorkoutPlanRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse
import com.dranelia.method.data.remote.model.workout.ProgramCD
import com.dranelia.method.model.UserProgram
import com.dranelia.method.model.program.GetAllProgramsResponse
import com.dranelia.method.model.program.GetProgramDetailsResponse
import com.dranelia.method.network.base.ApiError
import com.dranelia.method.network.base.ApiErrorConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Most calls go through draneliaApi via ApiHelper. fetchCurrentProgram instead calls dotNetApi
 * directly and maps its result into the older response shape.
 */
class RemoteProgramDataSourceImpl(
    private val draneliaApi: DraneliaApi,
    private val apiErrorConverter: ApiErrorConverter,
    private val dotNetApi: DraneliaDotNetApi // .NET API used for the workout calendar
) : RemoteProgramDataSource {

    /**
     * The callbacks call emit, so ApiHelper.launch must run them in this flow's coroutine.
     * Emitting from another context breaks the Flow rule that emit stays in the collector's
     * context.
     */
    override fun fetchAllPrograms(): Flow<ApiState<GetAllProgramsResponse>> = flow {
        ApiHelper.launch(
            tag = "get_program_list",
            apiErrorConverter = apiErrorConverter,
            request = { draneliaApi.getAllPrograms() },
            onSuccess = { emit(ApiState.success(it)) },
            onComplete = { emit(ApiState.loading(false)) },
            onError = { emit(ApiState.error(it)) }
        )
    }

    /**
     * Both arguments are passed straight through to getProgramDetails unchanged.
     */
    override fun getProgramDetails(
        programId: Int,
        isFromByProgramScreen: Boolean
    ): Flow<ApiState<GetProgramDetailsResponse>> = flow {
        ApiHelper.launch(
            tag = "get_program_details",
            apiErrorConverter = apiErrorConverter,
            request = { draneliaApi.getProgramDetails(programId, isFromByProgramScreen) },
            onSuccess = { emit(ApiState.success(it)) },
            onComplete = { emit(ApiState.loading(false)) },
            onError = { emit(ApiState.error(it)) }
        )
    }

    /**
     * Success carries the user's program list as returned by the API.
     */
    override fun switchProgram(request: UpdateWorkoutPlanRequest): Flow<ApiState<List<UserProgram>>> = flow {
        ApiHelper.launch(
            tag = "update_workout_plan_v2",
            apiErrorConverter = apiErrorConverter,
            request = { draneliaApi.updateWorkoutPlanV2(request) },
            onSuccess = {
                emit(ApiState.success(it))
            },
            onComplete = { emit(ApiState.loading(false)) },
            onError = {
                emit(ApiState.error(it))
            }
        )
    }

    /**
     * Success carries the program list returned after the deletion.
     */
    override fun removeProgramFromUserProgramList(request: DeleteUserProgramRequest): Flow<ApiState<List<UserProgram>>> = flow {
        ApiHelper.launch(
            tag = "delete_user_programs",
            apiErrorConverter = apiErrorConverter,
            request = { draneliaApi.deleteUserPrograms(request) },
            onSuccess = {
                emit(ApiState.success(it))
            },
            onComplete = { emit(ApiState.loading(false)) },
            onError = {
                emit(ApiState.error(it))
            }
        )
    }

    override fun fetchUserPrograms(): Flow<ApiState<List<UserProgram>>> = flow {
        ApiHelper.launch(
            tag = "get_user_programs",
            apiErrorConverter = apiErrorConverter,
            request = { draneliaApi.getUserPrograms() },
            onSuccess = {
                emit(ApiState.success(it))
            },
            onComplete = { emit(ApiState.loading(false)) },
            onError = {
                emit(ApiState.error(it))
            }
        )
    }

    /**
     * Only onResponse is passed here, with no onComplete, so this flow emits success or error but
     * never loading(false). Callers must not wait for it.
     */
    override fun resetProgram(request: ResetWorkoutPlanRequest): Flow<ApiState<Unit>> = flow {
        ApiHelper.launch(
            tag = "reset_workout_plan",
            apiErrorConverter = apiErrorConverter,
            request = { draneliaApi.resetWorkoutPlan(request) },
            onResponse = {
                emit(ApiState.success(Unit))
            },
            onError = {
                emit(ApiState.error(it))
            }
        )
    }

    /**
     * As with resetProgram, no onComplete is passed, so no loading(false) follows the result.
     */
    override suspend fun deleteCustomProgram(programId: Int): Flow<ApiState<Unit>> = flow {
        ApiHelper.launch(
            tag = "delete_custom_program",
            apiErrorConverter = apiErrorConverter,
            request = { draneliaApi.deleteCustomProgram(programId) },
            onResponse = {
                emit(ApiState.success(Unit))
            },
            onError = {
                emit(ApiState.error(it))
            }
        )
    }

    /**
     * Trial members never reach the network: they get a fixed placeholder calendar, followed by
     * loading(false) in the same order as the network branch.
     */
    override suspend fun fetchCurrentProgram(isTrialMember: Boolean): Flow<ApiState<CalendarDataResponse>> =
        flow {
            if (!isTrialMember) {
                try {
                    // loading(true) is emitted inside the try so that a throw from
                    // getWorkoutCalendar still gets its error and the closing loading(false).
                    emit(ApiState.loading(true))
                    // 1. Call the .NET API endpoint
                    val dotNetResponse = dotNetApi.getWorkoutCalendar()

                    // Both a non-success HTTP status and a success with an empty body end up as
                    // the same generic error below.
                    if (dotNetResponse.isSuccessful && dotNetResponse.body() != null) {
                        val calendarDataResponse = dotNetResponse.body()

                        // With no recentWorkouts there is nothing to map, so the body is emitted
                        // unchanged and the mapping below is skipped.
                        if (calendarDataResponse?.recentWorkouts == null) {
                            emit(ApiState.success(calendarDataResponse))
                            return@flow
                        }

                        // 2. Map the .NET Workout model to the UserWorkoutHistoryPaginationResponse model
                        val oldFormatHistory = calendarDataResponse.recentWorkouts.map { newWorkout ->
                            com.dranelia.method.model.UserWorkoutHistoryPaginationResponse(
                                workoutHistoryId = newWorkout.workoutId,
                                userId = newWorkout.accountId,
                                source = newWorkout.source,
                                createdAt = newWorkout.logDate ?: "",
                                workoutDetailsId = newWorkout.workoutId,
                                workoutName = newWorkout.workoutName,
                                exercises = newWorkout.exercises?.map { newExercise ->
                                    com.dranelia.method.model.WorkoutHistory.ExtendedWorkoutDays.WorkoutExercises(
                                        exerciseName = newExercise.name,
                                        sets = newExercise.sets?.map { newSet ->
                                            com.dranelia.method.model.WorkoutHistory.ExtendedWorkoutDays.WorkoutExercises.WorkoutSets(
                                                setNumber = newSet.setNumber,
                                                reps = newSet.reps ?: 0,
                                                rpe = newSet.rpe ?: 0.0,
                                                weight = newSet.weight ?: 0.0,
                                                rest = newSet.restTime ?: 0.0
                                            )
                                        }
                                    )
                                }
                            )
                        }

                        // 3. Create the final compatible object and emit success
                        val compatibleResponse = CalendarDataResponse(
                            currentProgram = calendarDataResponse.currentProgram,
                            currentUsersWorkoutNumber = calendarDataResponse.currentUsersWorkoutNumber,
                            currentTrainingDay = calendarDataResponse.currentTrainingDay,
                            recentWorkouts = oldFormatHistory,
                            isScheduleExpired = calendarDataResponse.isScheduleExpired
                        )
                        // Every field except recentWorkouts is passed through unchanged; only the
                        // history list is replaced by its mapped form.
                        emit(ApiState.success(compatibleResponse))

                    } else {
                        // Handle .NET API error
                        emit(ApiState.error(ApiError(message = "Failed to fetch .NET calendar")))
                    }

                } catch (e: Exception) {
                    // Handle network failure
                    emit(ApiState.error(ApiError(message = e.message ?: "Network error")))
                } finally {
                    // Runs on every path, including the early return@flow and the catch branch, so
                    // each non-trial collection ends with loading(false).
                    emit(ApiState.loading(false))
                }
            } else {
                // Trial users get placeholder data
                emit(
                    ApiState.success(
                        CalendarDataResponse(
                            isScheduleExpired = false,
                            currentProgram = ProgramCD(
                                programName = "Vacant Condition",
                                programId = "0",
                                createdAt = "",
                                userProgramId = "0",
                                "",
                                isActive = 1,
                                isCustom = 1,
                            ),
                            currentUsersWorkoutNumber = 0,
                            currentTrainingDay = "",
                            recentWorkouts = listOf()
                        )
                    )
                )
                emit(ApiState.loading(false))
            }
        }

    override suspend fun updateCurrentProgram(request: UpdateCurrentProgramRequest): Flow<ApiState<CalendarDataResponse>> =
        flow {
            // No onComplete is passed, so this flow emits no loading(false), unlike
            // fetchCurrentProgram, which returns the same response type.
            ApiHelper.launch(
                tag = "updated_current_program",
                apiErrorConverter = apiErrorConverter,
                request = { draneliaApi.updateCurrentProgram(request) },
                onResponse = {
                    emit(ApiState.success(it))
                },
                onError = {
                    emit(ApiState.error(it))
                }
            )
        }
}
