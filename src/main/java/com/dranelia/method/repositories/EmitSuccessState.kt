/*
 * Emits ApiState.success(Unit) into the wrapped flow collector each time emit is called.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal class EmitSuccessState(
    private val collector: FlowCollector<ApiState<Unit>>
) {
    suspend fun emit(unit: Unit) {
        collector.emit(ApiState.success(Unit))
    }
}
