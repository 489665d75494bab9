/*
 * Sends an exercise history request through the repository's draneliaApi and returns the raw
 * Retrofit response, without checking its status or body.
 */
package com.dranelia.method.data.repository.exercise

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.domain.request.ExerciseHistoryRequest
import com.dranelia.method.model.DataNotesAndHistory
import retrofit2.Response

internal suspend fun ExerciseRepositoryImpl.fetchExerciseHistoryApi(
    request: ExerciseHistoryRequest
): Response<BaseApiResponse<List<DataNotesAndHistory>>> =
    draneliaApi.fetchExerciseHistory(request)
