/*
 * Wraps the exercise network calls so that each one becomes a cold Flow carrying exactly one
 * outcome. Every method builds a flow whose body passes a network call to ApiHelper.launch, and
 * its success and error callbacks emit into that flow. So nothing is sent until a collector
 * subscribes, and each new collection repeats the request. Results come out either as Arrow Either
 * values or as ApiState values, depending on the method.
 */
package com.dranelia.method.data.repository.exercise

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.ApiHelper
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.domain.request.CreateCustomExerciseRequest
import com.dranelia.method.domain.request.ExerciseHistoryRequest
import com.dranelia.method.domain.request.SwapExerciseRequest
import com.dranelia.method.domain.response.ExerciseHistoryResponse
import com.dranelia.method.model.Exercise
import com.dranelia.method.network.base.ApiErrorConverter
import com.dranelia.method.utils.ApiSwitcherHelper

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * All four methods call draneliaApi, dotNetApi is used only as one option in createCustomExercise,
 * and every ApiHelper.launch call gets the same apiErrorConverter.
 */
class ExerciseRepositoryImpl @Inject constructor(
    private val draneliaApi: DraneliaApi,
    private val dotNetApi: DraneliaDotNetApi,
    private val apiErrorConverter: ApiErrorConverter,
) : ExerciseRepository {

    /**
     * On success the Right holds only response.data, not the whole response wrapper, and on error
     * the Left holds the ApiError that ApiHelper hands to onError.
     */
    override fun fetchExerciseHistory(request: ExerciseHistoryRequest): Flow<Either<ApiError, ExerciseHistoryResponse>> =
        flow {
            ApiHelper.launch(
                tag = "get_exercise_history_v2",
                apiErrorConverter = apiErrorConverter,
                networkCall = { draneliaApi.fetchExerciseHistory(request) },
                onSuccess = { response -> emit(Either.Right(response.data)) },
                onError = { error -> emit(Either.Left(error)) },
            )
        }


    /**
     * Calls the V2 endpoint and reports the outcome as ApiState.Success or ApiState.Error, for
     * callers that consume ApiState instead of Either.
     */
    override fun fetchExerciseHistoryV2(rqt: ExerciseHistoryRequest): Flow<ApiState<ExerciseHistoryResponse>> =
        flow {
            ApiHelper.launch(
                tag = "get_exercise_history_v2",
                apiErrorConverter = apiErrorConverter,
                networkCall = {
                    draneliaApi.fetchExerciseHistoryV2(rqt)
                },
                onSuccess = { response ->
                    emit(ApiState.Success(response.data))
                },
                onError = { error ->
                    emit(ApiState.Error(error))
                }
            )
        }

    /**
     * Although this is declared suspend, calling it only builds the flow, and the swap request is
     * sent when the flow is collected.
     */
    override suspend fun switchExercise(rqt: SwapExerciseRequest): Flow<Either<ApiError, List<Exercise>>> =
        flow {
            // The unnamed lambda binds by its position in the argument list, and it emits
            // response.data as the Right branch.
            ApiHelper.launch(
                tag = "swap_exercise",
                apiErrorConverter = apiErrorConverter,
                networkCall = { draneliaApi.switchExercise(rqt) },
                { response ->
                    emit(response.data.right())
                },
                onError = { apiError ->
                    emit(apiError.left())
                }
            )
        }

    /**
     * The request is the same for both backends, so the emitted Either has the same shape
     * whichever lambda ApiSwitcherHelper.selectApi runs.
     */
    override suspend fun createCustomExercise(rqt: CreateCustomExerciseRequest): Flow<Either<ApiError, List<Exercise>>> =
        flow {
            ApiHelper.launch(
                tag = "create_own_exercise",
                apiErrorConverter = apiErrorConverter,
                networkCall = {
                    ApiSwitcherHelper.selectApi(
                        { dotNetApi.createCustomExercise(rqt) },
                        { draneliaApi.createCustomExercise(rqt) },
                    )
                },
                { response ->
                    emit(response.data.right())
                },
                onError = { apiError ->
                    emit(apiError.left())
                }
            )
        }
}
