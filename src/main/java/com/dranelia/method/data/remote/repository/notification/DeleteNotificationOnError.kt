/*
 * Reports a failed notification delete as an error ApiState, emitted to the flow collector
 * supplied at construction; the call suspends until the collector takes it.
 */
package com.dranelia.method.data.remote.repository.notification

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

class DeleteNotificationOnError(
    private val collector: FlowCollector<ApiState<Unit>>
) {
    suspend operator fun invoke(e: ApiError) {
        collector.emit(e.toErrorApiState())
    }
}
