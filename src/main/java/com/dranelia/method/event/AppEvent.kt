/*
 * Holds app-wide event state in three MutableStateFlows, each exposed read-only through a getter.
 * Producers call the push, set, clear or update methods, and collectors observe the StateFlows. A
 * StateFlow replays its latest value to new collectors, so a consumer should clear the permission
 * request after handling it, or later collectors see true again.
 */
package com.dranelia.method.event

import com.dranelia.method.ui.dashboard.payment.PendingPurchaseState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AppEvent {
    /**
     * Null means no pending request; push sets true and clear resets it to null.
     */
    private val _requestNotificationPermissionForWorkoutTimerEvent = MutableStateFlow<Boolean?>(null)
    private val requestNotificationPermissionForWorkoutTimerEvent =
        _requestNotificationPermissionForWorkoutTimerEvent.asStateFlow()

    /**
     * Stays Loading until updateStatePendingPayment supplies another state.
     */
    private val _checkPendingPaymentOnBgState =
        MutableStateFlow<PendingPurchaseState>(PendingPurchaseState.Loading)
    private val checkPendingPaymentOnBgState: StateFlow<PendingPurchaseState> =
        _checkPendingPaymentOnBgState.asStateFlow()
    /**
     * Updated through copy, so fields other than the one changed keep their values.
     */
    private val _appEventState = MutableStateFlow(AppUiEventData())
    internal val appEventState = _appEventState.asStateFlow()

    fun getRequestNotificationPermissionForWorkoutTimerEvent(): StateFlow<Boolean?> {
        return requestNotificationPermissionForWorkoutTimerEvent
    }

    fun getCheckPendingPaymentOnBgState(): StateFlow<PendingPurchaseState> {
        return checkPendingPaymentOnBgState
    }

    fun getAppEventState(): StateFlow<AppUiEventData> {
        return appEventState
    }

    fun pushEventRequestNotificationPermissionForWorkoutTimer() {
        _requestNotificationPermissionForWorkoutTimerEvent.update { true }
    }

    fun clearEventRequestNotificationPermissionForWorkoutTimer() {
        _requestNotificationPermissionForWorkoutTimerEvent.update { null }
    }

    /**
     * If the flag is already true, the new value is equal, and StateFlow does not emit it again.
     */
    fun setHasNewNotification() {
        _appEventState.update { it.copy(hasNewNotification = true) }
    }

    fun clearHasNewNotification() {
        _appEventState.update { it.copy(hasNewNotification = false) }
    }

    fun updateStatePendingPayment(state: PendingPurchaseState) {
        _checkPendingPaymentOnBgState.update { state }
    }
}
