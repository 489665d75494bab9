/*
 * Routes a swap-exercise request through ApiSwitcher.selectApiResponse, with the dotNetApi call as
 * the first option and the draneliaApi call as the second.
 */
package com.dranelia.method.data.remote.repository.exercise

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.SwapExerciseRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.remote.model.exercise.SwapExerciseResponse
import retrofit2.Response

/**
 * Callers get the raw Retrofit Response from whichever option runs.
 */
internal suspend fun ExerciseRepositoryImpl.selectSwitchExercise(request: SwapExerciseRequest): Response<BaseApiResponse<SwapExerciseResponse>> =
    ApiSwitcher.selectApiResponse(
        { switchExerciseDotNetRemote(request) },
        { switchExerciseDraneliaRemote(request) }
    )
