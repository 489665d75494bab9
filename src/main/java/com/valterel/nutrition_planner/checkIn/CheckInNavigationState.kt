/*
 * One-shot navigation signals; CloseScreen makes the provider pop the back stack.
 */
package com.valterel.nutrition_planner.checkIn

sealed class CheckInNavigationState {
    data object StandBy : CheckInNavigationState()
    data object CloseScreen : CheckInNavigationState()
}
