package com.dranelia.method.data.repository.exercise

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.domain.request.ExerciseHistoryRequest
import com.dranelia.method.model.DataNotesAndHistory
import com.dranelia.method.utils.ApiSwitcherHelper
import retrofit2.Response

internal class FetchExerciseHistorySelectLambda(
    private val repository: ExerciseRepositoryImpl,
    private val request: ExerciseHistoryRequest
) {
    suspend operator fun invoke(): Response<BaseApiResponse<List<DataNotesAndHistory>>> {
        // Argument order matters: the dotNetApi call first, the draneliaApi call second. Both reuse
        // the same request, so either backend receives identical input.
        return ApiSwitcherHelper.selectApi(
            FetchExerciseHistoryDotNetCall(repository, request)::invoke,
            FetchExerciseHistoryApiCall(repository, request)::invoke
        )
    }
}
