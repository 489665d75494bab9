/*
 * Emits a single ApiState.Loading to the given collector and returns without emitting any later
 * state.
 */
package com.dranelia.method

import com.dranelia.method.base.androidComponent.ApiState

import kotlinx.coroutines.flow.FlowCollector

internal class MainViewModelCallApiUpdateDeviceKeyAndLogoutFlow {
    suspend operator fun invoke(collector: FlowCollector<ApiState<Unit>>) {
        collector.emit(ApiState.Loading)
    }
}
