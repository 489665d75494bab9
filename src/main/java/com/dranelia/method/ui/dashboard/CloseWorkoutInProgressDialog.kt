/*
 * Closes the workout-in-progress dialog by waiting 200 ms in a view model coroutine and then
 * setting the dialog state to StandBy.
 */
package com.dranelia.method.ui.dashboard

import androidx.lifecycle.viewModelScope
import com.dranelia.method.ui.dashboard.model.DashboardDialogState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun DashboardViewModel.closeWorkoutInProgressDialog() = viewModelScope.launch {
    delay(200)
    _dialogState.update { DashboardDialogState.StandBy }
}
