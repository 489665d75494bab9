/*
 * Wraps a FlowCollector of FAQsEntity states and converts each ApiError it gets into an error
 * ApiState via toErrorApiState before emitting it.
 */
package com.dranelia.method.data.remote.repository.general

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.local.entities.FAQsEntity
import kotlinx.coroutines.flow.FlowCollector

internal class FaqErrorEmitter(
    private val collector: FlowCollector<ApiState<FAQsEntity>>
) {
    suspend fun emit(error: ApiError) {
        collector.emit(error.toErrorApiState())
    }
}
