package com.dranelia.method.data.remote.repository.exercise

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.ExerciseHistoryResponse
import kotlinx.coroutines.flow.FlowCollector

// Bir hata oldu.
// Hata mesajını ApiState formatına dönüştürür ve akışa (Flow) gönderir.
internal class ExerciseHistoryErrorEmitter(
    private val collector: FlowCollector<ApiState<List<ExerciseHistoryResponse>>>
) {
    /**
     * Emits a single error state and returns; it does not end the flow, so the caller decides what
     * follows.
     */
    suspend operator fun invoke(e: ApiError) {
        collector.emit(e.toErrorApiState())
    }
}
