/*
 * Closed set of navigation targets: Calculator carries a JSON payload, and BackToPrevScreen an
 * optional key-value result.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

sealed class ECWNavigationState {
    data class Calculator(val json: String): ECWNavigationState()
    data object Subscription: ECWNavigationState()
    data class BackToPrevScreen(val key: String = "", val value: Any = Unit): ECWNavigationState()
    data object StandBy: ECWNavigationState()
}
