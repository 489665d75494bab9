package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

/** Emits success once a response arrives; the response body is ignored. */
internal class RepeatWorkoutEmitSuccess(
    private val collector: FlowCollector<ApiState<Unit>>,
) {
    /**
     * response is required by the signature but never read, so any body, even an empty one, yields
     * Success(Unit).
     */
    suspend operator fun invoke(response: BaseApiResponse<Unit>) {
        collector.emit(ApiState.Success(Unit))
    }
}
