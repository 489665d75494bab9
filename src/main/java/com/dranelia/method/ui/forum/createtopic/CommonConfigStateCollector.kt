/*
 * Collects remote config API states and passes only successful config data to the view model's
 * checkCommonConfigData, so loading and error states have no effect.
 */
package com.dranelia.method.ui.forum.createtopic

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.config.RemoteConfigData
import kotlinx.coroutines.flow.FlowCollector

internal class CommonConfigStateCollector(
    private val viewModel: CreateTopicViewModel
): FlowCollector<ApiState<RemoteConfigData>> {
    override suspend fun emit(state: ApiState<RemoteConfigData>) {
        // The when covers the three ApiState cases handled here, and two of them do nothing.
        when (state) {
            is ApiState.Loading -> Unit
            is ApiState.Success -> viewModel.checkCommonConfigData(state.data)
            is ApiState.Error -> Unit
        }
    }
}
