/*
 * Wraps each screen-data value in ApiState.Success and passes it downstream, so one successful
 * profile load can produce several Success states.
 */
package com.dranelia.method.ui.settings.manageSubscription.usecases

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionData

import kotlinx.coroutines.flow.FlowCollector

internal class SuccessStateCollector(
    private val downstream: FlowCollector<ApiState<ManageSubscriptionData>>,
) : FlowCollector<ManageSubscriptionData> {
    override suspend fun emit(value: ManageSubscriptionData) {
        downstream.emit(ApiState.Success(data = value))
    }
}
