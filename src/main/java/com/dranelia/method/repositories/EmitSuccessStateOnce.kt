/*
 * Each emit call sends ApiState.success(Unit) to the wrapped collector; the class keeps no state
 * between calls.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal class EmitSuccessStateOnce(
    private val collector: FlowCollector<ApiState<Unit>>
) {
    suspend fun emit() {
        collector.emit(ApiState.success(Unit))
    }
}
