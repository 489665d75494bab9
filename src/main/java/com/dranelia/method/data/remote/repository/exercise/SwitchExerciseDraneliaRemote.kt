/*
 * Sends a swap-exercise request to draneliaApi.switchExercise and returns the Retrofit Response
 * unchanged; selectSwitchExercise offers this call to ApiSwitcher as the second option.
 */
package com.dranelia.method.data.remote.repository.exercise

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.SwapExerciseRequest
import com.dranelia.method.data.remote.model.exercise.SwapExerciseResponse
import retrofit2.Response

internal suspend fun ExerciseRepositoryImpl.switchExerciseDraneliaRemote(request: SwapExerciseRequest,): Response<BaseApiResponse<SwapExerciseResponse>> =
    draneliaApi.switchExercise(request)
