/*
 * Reacts to remote config results by handing them to the view model's common config check. A
 * successful result is cached on the view model first, so a later Error can rerun the check with
 * the last good data. Loading is ignored, and an Error before any success does nothing.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.config.RemoteConfigData

import kotlinx.coroutines.flow.FlowCollector

class ConfigDataStateCollector(private val viewModel: WorkoutViewModel) :
    FlowCollector<ApiState<RemoteConfigData>> {
    override suspend fun emit(
        value: ApiState<RemoteConfigData>,
    ) {
        when (value) {
            is ApiState.Loading -> {}
            is ApiState.Success -> {
                viewModel.cacheRemoteConfigData = value.data
                viewModel.checkCommonConfigData(value.data)
            }

            is ApiState.Error -> {
                viewModel.cacheRemoteConfigData?.let { viewModel.checkCommonConfigData(it) }
            }
        }
    }
}
