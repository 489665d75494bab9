/*
 * Defines the fixed set of user actions a running countdown screen can send, each as a singleton
 * object.
 */
package com.dranelia.method.ui.dashboard.model.customTimer

/**
 * Because the class is sealed, a when over these events can be exhaustive without an else branch.
 */
sealed class RunningCountdownEvent {

    data object OnDismiss : RunningCountdownEvent()

    data object OnStop : RunningCountdownEvent()

    data object OnPauseResume : RunningCountdownEvent()

    data object OnRestart : RunningCountdownEvent()

    data object OnExpandBottomSheet : RunningCountdownEvent()

    data object OnMinimizeBottomSheet : RunningCountdownEvent()
}
