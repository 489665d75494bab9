/*
 * Refreshes the dashboard navigation menus from each successful user load, passing that user to
 * the view model; loading and error states are received and ignored.
 */
package com.dranelia.method.ui.dashboard

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import kotlinx.coroutines.flow.FlowCollector

class UserStateCollector(
    private val model: DashboardViewModel
) : FlowCollector<ApiState<User>> {
    override suspend fun emit(networkState: ApiState<User>) {
        when (networkState) {
            is ApiState.Loading -> Unit

            is ApiState.Success -> {
                model.updateNavigationMenusUi(networkState.data)
            }

            is ApiState.Error -> Unit
        }
    }
}
