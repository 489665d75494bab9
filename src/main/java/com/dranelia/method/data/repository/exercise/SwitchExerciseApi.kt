package com.dranelia.method.data.repository.exercise

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.domain.request.SwapExerciseRequest
import com.dranelia.method.domain.response.SwapExerciseResponse
import retrofit2.Response

/**
 * Mirrors switchExerciseDotNet with identical request and response types, but calls draneliaApi.
 */
internal suspend fun ExerciseRepositoryImpl.switchExerciseApi(data: SwapExerciseRequest): Response<BaseApiResponse<SwapExerciseResponse>> =
    draneliaApi.switchExercise(data)
