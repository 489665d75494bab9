/*
 * On a successful remote config load, stores the config in a copy of the view model cache and then
 * checks the view offer; any other state is ignored.
 */
package com.dranelia.method.ui.dashboard

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.config.RemoteConfigData
import kotlinx.coroutines.flow.FlowCollector

internal class RemoteConfigStateCollector(
    private val model: DashboardViewModel
) : FlowCollector<ApiState<RemoteConfigData>> {
    override suspend fun emit(state: ApiState<RemoteConfigData>) {
        if (state is ApiState.Success) {
            model.cache =
                model.cache.copy(commonConfigData = state.data)
            model.checkOpenViewOffer()
        }
    }
}
