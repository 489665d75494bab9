/*
 * Sends a swap-exercise request to dotNetApi.switchExercise and returns the Retrofit Response as
 * is; selectSwitchExercise passes this call to ApiSwitcher as the first option.
 */
package com.dranelia.method.data.remote.repository.exercise

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.SwapExerciseRequest
import com.dranelia.method.data.remote.model.exercise.SwapExerciseResponse
import retrofit2.Response

internal suspend fun ExerciseRepositoryImpl.switchExerciseDotNetRemote(
    rqt: SwapExerciseRequest
): Response<BaseApiResponse<SwapExerciseResponse>> =
    dotNetApi.switchExercise(rqt)
