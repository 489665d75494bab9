/*
 * Loads exercise categories and records exercise switches, sending each request to one of two
 * remote APIs chosen by ApiSwitcherHelper.selectApi. The category load runs through the inherited
 * handleApiCall and returns its handled response. The switch increment is wrapped in a Flow that
 * emits ApiState from ApiHelper callbacks.
 */
package com.dranelia.method.domain.exercise.repositories

import com.valterel.nutrition_planner.utils.ApiHelper
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.AppApiHandler
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.domain.model.exercise.CategoriesAndExercisesRequest
import com.dranelia.method.network.base.ApiErrorConverter
import com.dranelia.method.network.impl.ApiHandledResponse
import com.dranelia.method.network.impl.ApiLauncherImpl
import com.dranelia.method.network.impl.BaseRepository
import com.dranelia.method.utils.ApiSwitcherHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The handler must be an ApiLauncherImpl, or the cast throws ClassCastException during
 * construction.
 */
class ExerciseRepositoryImpl(
    private val draneliaApi: DraneliaApi,
    apiHandler: AppApiHandler,
    private val apiErrorConverter: ApiErrorConverter,
    private val dotNetApi: DraneliaDotNetApi,
) : BaseRepository<ApiResponse>(apiHandler as ApiLauncherImpl, Dispatchers.IO), ExerciseRepository {
    /**
     * Sent in the request only when exercises should not be loaded.
     */
    private val NOT_LOAD_ALL_EXERCISES_PARAM = "create"

    /**
     * When shouldLoadExercises is true the request field is null; when false it carries "create".
     */
    override suspend fun getCategoriesAndExercises(shouldLoadExercises: Boolean): ApiHandledResponse<ApiResponse> = handleApiCall(apiCall = {
        val changeRequest = CategoriesAndExercisesRequest(if (shouldLoadExercises) null else NOT_LOAD_ALL_EXERCISES_PARAM)
        ApiSwitcherHelper.selectApi({ dotNetApi.getExercisesList(changeRequest) }, { draneliaApi.getExercisesList(changeRequest) })
    })

    /**
     * The flow is cold, so each collection sends a new request. A failure emits Error with errCode
     * defaulting to -1 and message to an empty string.
     */
    override fun increaseSwitchExerciseCountIfAllowed(): Flow<ApiState<Unit>> = flow<ApiState<Unit>> {
        ApiHelper.launch(
            apiTag = "limit_switch_exercise",
            apiErrorConverter = apiErrorConverter,
            onRequest = {
                ApiSwitcherHelper.selectApi(
                    { dotNetApi.incrementExerciseSwitchCountIfAllowed() },
                    { draneliaApi.incrementExerciseSwitchCountIfAllowed() }
                )
            },
            onSuccess = { emit(ApiState.Success(Unit)) },
            onFail = { emit(ApiState.Error(it.code, it.errCode ?: -1, it.message ?: "")) }
        )
    }
}
