/*
 * Defines the actions a running custom-interval screen can send, with the same six kinds as the
 * countdown events plus two phase events.
 */
package com.dranelia.method.ui.dashboard.model.customTimer

/**
 * Being sealed, every handler's when must cover all eight objects or supply an else branch.
 */
sealed class RunningCustomIntervalEvent {
    data object OnDismiss : RunningCustomIntervalEvent()
    data object OnStop : RunningCustomIntervalEvent()
    data object OnPauseResume : RunningCustomIntervalEvent()
    data object OnRestart : RunningCustomIntervalEvent()
    /**
     * OnNextPhase and OnPrevPhase have no counterpart among the countdown events.
     */
    data object OnNextPhase : RunningCustomIntervalEvent()
    data object OnPrevPhase : RunningCustomIntervalEvent()
    data object OnExpandBottomSheet : RunningCustomIntervalEvent()
    data object OnMinimizeBottomSheet : RunningCustomIntervalEvent()
}
