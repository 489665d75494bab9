/*
 * Contract for moving a floating workout view between opened, expanded, minimized and closed
 * states, with each change published on state.
 */
package com.dranelia.method.ui.dashboard.navigation

import kotlinx.coroutines.flow.StateFlow

interface FloatWorkoutController {
    fun openLogWorkoutWorkoutView(isStartNew: Boolean = true)

    fun setExpandedState(isRunAnim: Boolean = false, isLogWorkoutView: Boolean = true)

    fun setMinimizedState()

    fun closeWorkoutView()

    val state: StateFlow<FloatWorkoutNavData>

    fun isFloatWorkoutViewRunning(): Boolean
}
