/*
 * Lists the actions a running EMOM timer can receive. A `when` over this sealed class can be
 * exhaustive.
 */
package com.dranelia.method.ui.dashboard.model.customTimer

sealed class RunningEmomEvent {
    data object OnMinimizeBottomSheet : RunningEmomEvent()
    data object OnExpandBottomSheet : RunningEmomEvent()
    /**
     * A single event covers both pausing and resuming.
     */
    data object OnPauseResume : RunningEmomEvent()
    data object OnStop : RunningEmomEvent()
    data object OnDismiss : RunningEmomEvent()
    data object OnNextPhase : RunningEmomEvent()
    data object OnPrevPhase : RunningEmomEvent()
    data object OnRestart : RunningEmomEvent()
}
