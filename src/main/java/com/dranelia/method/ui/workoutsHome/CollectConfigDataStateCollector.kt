/*
 * Applies remote config results to the workouts view model and keeps the last successful config,
 * so a later failed fetch can apply it again.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.config.RemoteConfigData
import kotlinx.coroutines.flow.FlowCollector

internal class CollectConfigDataStateCollector(
    private val viewModel: WorkoutsViewModel
) : FlowCollector<ApiState<RemoteConfigData>> {
    override suspend fun emit(value: ApiState<RemoteConfigData>) {
        when (value) {
            ApiState.Loading -> return
            is ApiState.Error -> {
                // If no earlier success is cached, the error is dropped without any config check.
                if (viewModel.cacheRemoteConfigData != null) {
                    viewModel.checkCommonConfigData(viewModel.cacheRemoteConfigData!!)
                }
                return
            }
            is ApiState.Success -> {
                // The data is cached before the check, so a following error reuses it.
                viewModel.cacheRemoteConfigData = value.data
                viewModel.checkCommonConfigData(value.data)
            }
        }
    }
}
