package com.dranelia.method.data.remote.repository.exercise

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.exercise.ExerciseLibraryDataResponse
import kotlinx.coroutines.flow.FlowCollector

// Boş cevap geldi.
// Veri olmadığında, ApiState.Error türünde “No data” hatasını akışa gönderir.
internal class ExerciseLibEmptyEmitter(
    private val collector: FlowCollector<ApiState<ExerciseLibraryDataResponse>>
) {
    suspend operator fun invoke() {
        // Built directly rather than via toErrorApiState, so only the message is set and any other
        // Error fields keep their defaults.
        val e = ApiState.Error(message = "No data")
        collector.emit(e)
    }
}
