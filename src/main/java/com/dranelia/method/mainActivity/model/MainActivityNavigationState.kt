/*
 * Sealed navigation events for the main activity: idle, newly published program, or logout with a
 * message.
 */
package com.dranelia.method.mainActivity.model

sealed class MainActivityNavigationState {
    data object StandBy : MainActivityNavigationState()
    data object NewPublishedProgram : MainActivityNavigationState()
    data class Logout(
        val message: String,
    ) : MainActivityNavigationState()
}
