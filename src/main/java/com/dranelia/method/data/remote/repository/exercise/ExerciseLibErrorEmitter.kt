/*
 * Turns an ApiError into an error ApiState and emits it on the exercise library flow collector it
 * was built with.
 */
package com.dranelia.method.data.remote.repository.exercise

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.exercise.ExerciseLibraryDataResponse
import kotlinx.coroutines.flow.FlowCollector

// Bir hata oldu.
// Hata mesajını ApiState formatına dönüştürür ve akışa gönderir.
internal class ExerciseLibErrorEmitter(
    private val collector: FlowCollector<ApiState<ExerciseLibraryDataResponse>>
) {
    /**
     * Suspends while the collector handles the emitted error state.
     */
    suspend operator fun invoke(e: ApiError) {
        collector.emit(e.toErrorApiState())
    }
}
