/*
 * Navigation payload that pairs a floating workout view state with loose parameters.
 */
package com.dranelia.method.ui.dashboard.navigation

data class FloatWorkoutNavData(
    val workoutViewState: FloatWorkoutState = FloatWorkoutState.CLOSED,
    val params: Map<String, Any> = mapOf()
)
