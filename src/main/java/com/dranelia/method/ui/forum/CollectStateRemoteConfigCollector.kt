/*
 * Passes the challenge event data from each successful remote config state to the view model's
 * checkChallengeData. Loading, error and any other states are ignored.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.config.RemoteConfigData

import kotlinx.coroutines.flow.FlowCollector

internal class CollectStateRemoteConfigCollector(private val viewModel: ForumViewModel): FlowCollector<ApiState<RemoteConfigData>> {
    override suspend fun emit(value: ApiState<RemoteConfigData>) {
        when (value) {
            is ApiState.Success -> {
                val data = value.data.challengeEventData
                viewModel.checkChallengeData(data)
            }
            else -> {}
        }
    }
}
