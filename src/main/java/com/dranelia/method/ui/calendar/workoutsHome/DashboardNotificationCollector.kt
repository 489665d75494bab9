/*
 * Raises the app-wide new-notification flag when a successful dashboard response reports
 * notifications; loading, errors and a flag of exactly zero change nothing.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.home.DashboardResponse

import kotlinx.coroutines.flow.FlowCollector

class DashboardNotificationCollector(private val viewModel: WorkoutViewModel) :
    FlowCollector<ApiState<DashboardResponse>> {
    override suspend fun emit(value: ApiState<DashboardResponse>) {
        // A missing flag also counts as a new notification
        if (value is ApiState.Success && value.data.hasNotification != 0) {
            viewModel.appEvent.setHasNewNotification()
        }
    }
}
