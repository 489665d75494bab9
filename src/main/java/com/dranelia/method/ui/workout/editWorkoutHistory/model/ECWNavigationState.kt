/*
 * Closed set of navigation outcomes, so an exhaustive `when` must handle all four cases.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.model

sealed class ECWNavigationState {
    data object Subscription : ECWNavigationState()
    data object StandBy : ECWNavigationState()
    /**
     * Both properties have defaults, so this can be built with no arguments.
     */
    data class BackToPrevScreen(val key: String = "", val value: Any = Unit) : ECWNavigationState()
    data class Calculator(val json: String) : ECWNavigationState()
}
