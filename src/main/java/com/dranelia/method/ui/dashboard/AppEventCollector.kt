/*
 * Refreshes the dashboard navigation menus once for each app event id, recording every handled id
 * in dashboardConsumedEventIds so repeated emissions of that id are skipped.
 */
package com.dranelia.method.ui.dashboard

import com.dranelia.method.domain.appEvent.AppEventData
import kotlinx.coroutines.flow.FlowCollector

class AppEventCollector(
    private val model: DashboardViewModel
) : FlowCollector<AppEventData<Any?>> {
    override suspend fun emit(data: AppEventData<Any?>) {
        val isEventAlreadyHandled = dashboardConsumedEventIds.contains(data.id)
        if (!isEventAlreadyHandled) {
            dashboardConsumedEventIds.add(data.id)
            model.updateNavigationMenusUi()
        }
    }
}
