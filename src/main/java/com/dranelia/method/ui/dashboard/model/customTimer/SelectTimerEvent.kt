/*
 * Lists the four timer-picker choices, including cancel, as argument-free singletons.
 */
package com.dranelia.method.ui.dashboard.model.customTimer

sealed class SelectTimerEvent {
    data object OnSelectEmomTimer : SelectTimerEvent()
    data object OnSelectCustomInterval : SelectTimerEvent()
    data object OnSelectCountdownTimer : SelectTimerEvent()
    data object OnSelectTimerCancel : SelectTimerEvent()
}
