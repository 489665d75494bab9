package com.dranelia.method.data.remote.repository.exercise

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.ApiHelper
import com.dranelia.method.api.request.CreateCustomExerciseRequest
import com.dranelia.method.api.request.SwapExerciseRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.data.remote.model.exercise.ExerciseHistoryRequest
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseHistoryResponse
import com.dranelia.method.model.exercise.ExerciseLibraryDataResponse
import com.dranelia.method.network.base.ApiErrorConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

/**
 * Each method wraps one call in a cold flow, so nothing is sent until the flow is collected, and
 * every new collection sends the request again.
 */
class ExerciseRepositoryImpl @Inject constructor(
    internal val draneliaApi: DraneliaApi,
    internal val dotNetApi: DraneliaDotNetApi,
    private val apiErrorConverter: ApiErrorConverter,
) : ExerciseRepository {

    /**
     * Value sent as shouldImportExercise, but only when exercises are requested.
     */
    internal val notLoadAllExercisesParam = "create"

    /**
     * This is the only method here that also emits ApiState.Loading, through apiLoading.
     */
    override fun getExerciseLibData(shouldLoadExercises: Boolean): Flow<ApiState<ExerciseLibraryDataResponse>> =
        flow {
            ApiHelper.launch(
                tag = "get_exercises_list",
                apiErrorConverter = apiErrorConverter,
                apiRequest = {
                    draneliaApi.getExerciseLibraryData(
                        shouldImportExercise = notLoadAllExercisesParam.takeIf { shouldLoadExercises }
                    )
                },
                apiSuccess = { result ->
                    emit(ApiState.Success(result))
                },
                apiLoading = {
                    emit(ApiState.Loading)
                },
                apiError = { errorCode ->
                    emit(ApiState.Error(errorCode))
                }
            )
        }

    override fun fetchExerciseHistoryV2(rqt: ExerciseHistoryRequest): Flow<ApiState<List<ExerciseHistoryResponse>>> =
        flow {
            ApiHelper.launch(
                tag = "get_exercise_history_v2",
                apiErrorConverter = apiErrorConverter,
                apiRequest = { draneliaApi.fetchExerciseHistoryV2(rqt) },
                apiSuccessResponse = { result ->
                    emit(ApiState.Success(result.data))
                },
                apiError = { apiError ->
                    emit(ApiState.Error(apiError))
                }
            )
        }

    override fun increaseSwitchExerciseCountIfAllowed(): Flow<ApiState<Unit>> =
        flow {
            ApiHelper.launch(
                tag = "limit_switch_exercise",
                apiErrorConverter = apiErrorConverter,
                apiRequest = { draneliaApi.limitSwitchExercise() },
                apiSuccessResponse = { emit(ApiState.Success(it.data)) },
                apiError = { error -> emit(ApiState.Error(error)) },
            )
        }


    /**
     * Results come as Either rather than ApiState: errors are emitted as Left and the exercise
     * list as Right.
     */
    override suspend fun switchExercise(rqt: SwapExerciseRequest): Flow<Either<ApiError, List<Exercise>>> =
        flow {
            ApiHelper.launch(
                tag = "swap_exercise",
                apiErrorConverter = apiErrorConverter,
                apiRequest = { draneliaApi.swapExercise(rqt) },
                apiSuccess = { emit(it.data.right()) },
                apiError = { error -> emit(error.left()) }
            )
        }

    override suspend fun createCustomExercise(rqt: CreateCustomExerciseRequest): Flow<Either<ApiError, List<Exercise>>> =
        flow {
            ApiHelper.launch(
                tag = "create_own_exercise",
                apiErrorConverter = apiErrorConverter,
                apiRequest = {
                    val dotNetRequest = suspend { dotNetApi.createCustomExercise(rqt) }
                    val legacyRequest = suspend { draneliaApi.createCustomExercise(rqt) }
                    // Prefers the .NET backend and falls back to the legacy API when it fails.
                    dotNetRequest().takeIf { it.isSuccessful } ?: legacyRequest()
                },
                apiSuccess = { emit(it.data.right()) },
                apiError = { error -> emit(error.left()) }
            )
        }
}
