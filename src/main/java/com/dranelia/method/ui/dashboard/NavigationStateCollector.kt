/*
 * Hands each navigation request to the view model, then resets the navigator's navigation state
 * once the handler has returned.
 */
package com.dranelia.method.ui.dashboard

import com.dranelia.method.ui.dashboard.navigation.DashboardNavigationData
import kotlinx.coroutines.flow.FlowCollector

class NavigationStateCollector(
    private val model: DashboardViewModel
) : FlowCollector<DashboardNavigationData> {
    override suspend fun emit(data: DashboardNavigationData) {
        model.handleDashboardNavigation(data)
        model.dashboardNavigator.resetStateNavigation()
    }
}
