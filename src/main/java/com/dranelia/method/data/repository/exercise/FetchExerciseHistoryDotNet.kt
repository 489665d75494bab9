/*
 * Sends an exercise history request through the repository's dotNetApi and returns the raw
 * Retrofit response as is, with the same types as the draneliaApi variant.
 */
package com.dranelia.method.data.repository.exercise

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.domain.request.ExerciseHistoryRequest
import com.dranelia.method.model.DataNotesAndHistory
import retrofit2.Response

internal suspend fun ExerciseRepositoryImpl.fetchExerciseHistoryDotNet(request: ExerciseHistoryRequest): Response<BaseApiResponse<List<DataNotesAndHistory>>> =
    dotNetApi.fetchExerciseHistory(request)
