/*
 * Wraps a fetched exercise history response in a success ApiState and emits it into the receiving
 * flow collector. It rebuilds the page metadata field by field and copies the entries into a new
 * list.
 */
package com.dranelia.method.data.repository.exercise

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.response.ExerciseHistoryResponse
import com.dranelia.method.model.DataNotesAndHistory
import com.dranelia.method.model.Meta
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<ExerciseHistoryResponse>>.emitExerciseHistory(
    response: BaseApiResponse<List<DataNotesAndHistory>>
) {
    val muscleList: MutableList<DataNotesAndHistory> = mutableListOf()
    // A null or empty responseData leaves muscleList empty, so the emitted data is never null.
    response.responseData?.takeIf { it.isNotEmpty() }?.let {
        muscleList.addAll(it)
    }
    emit(
        ApiState.success(
            ExerciseHistoryResponse(
                meta = Meta(
                    totalPages = response.meta?.totalPages,
                    total = response.meta?.total,
                    currentPage = response.meta?.currentPage,
                    perPage = response.meta?.perPage,
                ),
                data = muscleList
            )
        )
    )
}
