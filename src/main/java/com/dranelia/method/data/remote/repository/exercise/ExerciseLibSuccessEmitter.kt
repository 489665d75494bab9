/*
 * Wraps a loaded exercise library response in ApiState.Success and emits it on the collector given
 * at construction.
 */
package com.dranelia.method.data.remote.repository.exercise

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.exercise.ExerciseLibraryDataResponse
import kotlinx.coroutines.flow.FlowCollector

// Çağrı başarılıysa, ApiState.Success(data) olarak akışa iletir.
internal class ExerciseLibSuccessEmitter(
    private val collector: FlowCollector<ApiState<ExerciseLibraryDataResponse>>
) {
    /**
     * Expects unwrapped data rather than a Retrofit response, so response checks happen before
     * this call.
     */
    suspend operator fun invoke(response: ExerciseLibraryDataResponse) {
        collector.emit(ApiState.Success(response))
    }
}
