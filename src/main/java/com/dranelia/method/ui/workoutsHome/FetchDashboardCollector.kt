/*
 * Watches dashboard results and, on success only, flags a new notification through the app event;
 * loading and error states are ignored.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.home.DashboardResponse
import kotlinx.coroutines.flow.FlowCollector

class FetchDashboardCollector(
    private val viewModel: WorkoutsViewModel,
) : FlowCollector<ApiState<DashboardResponse>> {
    override suspend fun emit(value: ApiState<DashboardResponse>) {
        if (value !is ApiState.Success) return

        // Any non-zero value sets the flag, and nothing here ever clears it.
        if (value.data.hasNotification != 0) {
            viewModel.appEvent.setHasNewNotification()
        }
    }
}
