/*
 * Display states of the floating workout view, from closed through minimized.
 */
package com.dranelia.method.ui.dashboard.navigation

enum class FloatWorkoutState {
    CLOSED, OPENED, EXPANDED, MINIMIZED
}
