/*
 * Exposes the exercise endpoints as cold flows, each built around a single ApiHelper.launch call
 * that gets an API tag, the shared error converter, a request lambda and result callbacks. The
 * callbacks receive the flow collector, so results are emitted into the same flow the caller
 * collects. No request runs until the flow is collected, and each new collection repeats it.
 * Library data and the switch-count call emit ApiState values, while swapping and creating
 * exercises emit Either of ApiError or an exercise list.
 */
package com.dranelia.method.data.remote.repository.exercise

import arrow.core.Either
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
 * Both APIs are internal, so same-module code such as ExerciseLibLoader, which is handed this
 * repository instance, can reach them.
 */
class ExerciseRepositoryImpl @Inject constructor(
    internal val draneliaApi: DraneliaApi,
    internal val dotNetApi: DraneliaDotNetApi,
    private val apiErrorConverter: ApiErrorConverter,
) : ExerciseRepository {

    internal val notLoadAllExercisesParam = "create"

    /**
     * This is the only method here that also emits ApiState.Loading, before the request. The
     * request carries notLoadAllExercisesParam only when the exercises themselves are not wanted
     * (ExerciseLibLoader).
     */
    override fun getExerciseLibData(shouldLoadExercises: Boolean): Flow<ApiState<ExerciseLibraryDataResponse>> =
        flow {
            // Loading is emitted before launch is entered, so collectors see it even when the
            // request later fails.
            emit(ApiState.Loading)
            // The data case and the empty-body case go to separate emitters, so collectors can
            // tell an empty response from a successful one.
            ApiHelper.launch(
                apiTag = "get_exercises_list",
                apiErrorConverter = apiErrorConverter,
                onRequest = { ExerciseLibLoader(this@ExerciseRepositoryImpl, shouldLoadExercises).load() },
                onSuccess = { ExerciseLibSuccessEmitter(this)(it) },
                onSuccessBodyEmpty = { ExerciseLibEmptyEmitter(this)() },
                onFail = { ExerciseLibErrorEmitter(this)(it) }
            )
        }

    override fun fetchExerciseHistoryV2(rqt: ExerciseHistoryRequest): Flow<ApiState<List<ExerciseHistoryResponse>>> =
        flow {
            // This call uses onSuccessFullBody, so emitExerciseHistory gets the whole response. No
            // Loading state and no empty-body handler are given here.
            ApiHelper.launch(
                apiTag = "get_exercise_history_v2",
                apiErrorConverter = apiErrorConverter,
                onRequest = { fetchExerciseHistoryApiCall(rqt) },
                onSuccessFullBody = { emitExerciseHistory(it) },
                onFail = { ExerciseHistoryErrorEmitter(this)(it) }
            )
        }

    override fun increaseSwitchExerciseCountIfAllowed(): Flow<ApiState<Unit>> =
        flow {
            ApiHelper.launch(
                apiTag = "limit_switch_exercise",
                apiErrorConverter = apiErrorConverter,
                onRequest = { selectIncrementSwitchExerciseCount() },
                onSuccessFullBody = { emitIncrementSwitchExerciseCountSuccess(it) },
                onFail = { emitIncrementSwitchExerciseCountError(it) },
            )
        }


    /**
     * The function is declared suspend, so callers need a coroutine just to obtain the flow. The
     * swap request still runs only when the flow is collected.
     */
    override suspend fun switchExercise(rqt: SwapExerciseRequest): Flow<Either<ApiError, List<Exercise>>> =
        flow {
            ApiHelper.launch(
                apiTag = "swap_exercise",
                apiErrorConverter = apiErrorConverter,
                onRequest = { selectSwitchExercise(rqt) },
                onSuccess = { emitSwitchExerciseList(it) },
                onFail = { SwitchExerciseErrorHandler(this)(it) }
            )
        }

    /**
     * An empty list (or no data) counts as a failure: the new exercise must come back.
     */
    override suspend fun createCustomExercise(rqt: CreateCustomExerciseRequest): Flow<Either<ApiError, List<Exercise>>> =
        flow {
            ApiHelper.launch(
                apiTag = "create_own_exercise",
                apiErrorConverter = apiErrorConverter,
                onRequest = { createCustomExerciseResponse(rqt) },
                onSuccess = { emitCustomExerciseList(it) },
                onSuccessBodyEmpty = { emitCustomExerciseList(emptyList()) },
                onFail = { emitCustomExerciseError(it) }
            )
        }
}
