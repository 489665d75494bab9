/*
 * Immutable UI data for the floating workout, which by default is closed, not animating and with
 * an empty currentQuickId.
 */
package com.dranelia.method.ui.dashboard.model

import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutState

data class DashboardFloatWorkoutUiData(
    val state: FloatWorkoutState = FloatWorkoutState.CLOSED,
    val isLogWorkoutView: Boolean = true,
    val isRunAnim: Boolean = false,
    val isStartNew: Boolean = false,
    val currentQuickId: String = "",
)
