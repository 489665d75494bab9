/*
 * Sends a swap exercise request through the repository's dotNetApi and returns the Retrofit
 * response as is, leaving status and body handling to callers.
 */
package com.dranelia.method.data.repository.exercise

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.domain.request.SwapExerciseRequest
import com.dranelia.method.domain.response.SwapExerciseResponse
import retrofit2.Response

internal suspend fun ExerciseRepositoryImpl.switchExerciseDotNet(data: SwapExerciseRequest): Response<BaseApiResponse<SwapExerciseResponse>> =
    dotNetApi.switchExercise(data)
