package com.dranelia.method.data.repository.exercise

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.domain.request.ExerciseHistoryRequest
import com.dranelia.method.model.DataNotesAndHistory
import retrofit2.Response

/**
 * Calls fetchExerciseHistory on repository.draneliaApi; FetchExerciseHistorySelectLambda passes it
 * to selectApi as the second option.
 */
internal class FetchExerciseHistoryApiCall(
    private val repository: ExerciseRepositoryImpl,
    private val request: ExerciseHistoryRequest
) {
    suspend operator fun invoke(): Response<BaseApiResponse<List<DataNotesAndHistory>>> {
        return repository.draneliaApi.fetchExerciseHistory(request)
    }
}
