/*
 * Converts an exercise-history API body into an ExerciseHistoryResponse and emits it as
 * Either.Right, so this class itself never emits a Left.
 */
package com.dranelia.method.data.repository.exercise

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.domain.response.ExerciseHistoryResponse
import com.dranelia.method.model.DataNotesAndHistory
import com.dranelia.method.model.Meta
import kotlinx.coroutines.flow.FlowCollector

internal class FetchExerciseHistoryMapLambda(
    private val flow: FlowCollector<Either<ApiError, ExerciseHistoryResponse>>
) {
    suspend operator fun invoke(response: BaseApiResponse<List<DataNotesAndHistory>>) {
        val list = mutableListOf<DataNotesAndHistory>()
        // A null or empty responseData gives an empty list rather than null; the !! is reached
        // only after that check.
        if (response.responseData.isNullOrEmpty().not()) {
            list.addAll(response.responseData!!)
        }
        // Paging fields are copied one by one, so a missing meta gives Meta with all four fields
        // null.
        val meta = Meta(
            totalPages = response.meta?.totalPages,
            total = response.meta?.total,
            currentPage = response.meta?.currentPage,
            perPage = response.meta?.perPage
        )
        val exerciseHistoryResponse = ExerciseHistoryResponse(
            meta = meta,
            responseData = list
        )
        flow.emit(Either.Right(value = exerciseHistoryResponse))
    }
}
