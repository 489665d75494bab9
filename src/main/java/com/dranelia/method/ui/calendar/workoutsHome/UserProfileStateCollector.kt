/*
 * Triggers a one-time refresh of the workouts screen when the user profile changes, gated by a
 * flag on the view model. While the flag is set, Loading shows the current-program loading state.
 * The first Success or Error clears the flag and refetches the current program, the dashboard and
 * the purchase state.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User

import kotlinx.coroutines.flow.FlowCollector

class UserProfileStateCollector(private val viewModel: WorkoutViewModel) : FlowCollector<ApiState<User>> {
    override suspend fun emit(value: ApiState<User>) {
        // Once the flag is cleared, every later profile emission is ignored until something sets
        // it again.
        if (!viewModel.allowedUpdateWhenUserStateChanged.get()) return
        when (value) {
            is ApiState.Loading -> viewModel.showLoadingCurrentProgram()
            is ApiState.Success, is ApiState.Error -> {
                if (viewModel.allowedUpdateWhenUserStateChanged.get()) {
                    viewModel.allowedUpdateWhenUserStateChanged.set(false)
                    viewModel.fetchCurrentProgramData()
                    viewModel.fetchDashboardData()
                    viewModel.checkPurchaseState()
                }
            }
        }
    }
}
