/*
 * App-wide injected singleton that broadcasts dashboard feedback events to every collector of
 * event; resetEvent emits null, which collectors receive like any other value.
 */
package com.dranelia.method.ui.dashboard.event

import com.dranelia.method.ui.dashboard.model.DashboardFeedbackEvent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class DashboardEventFeedbacker @Inject constructor() :
    DashboardEventDeliver<DashboardFeedbackEvent?> {

    /**
     * With no replay or buffer, emit suspends until each current collector takes the value, and a
     * value sent while nobody collects is dropped.
     */
    private val _event = MutableSharedFlow<DashboardFeedbackEvent?>()
    override val event: SharedFlow<DashboardFeedbackEvent?> = _event.asSharedFlow()

    override suspend fun sendEvent(event: DashboardFeedbackEvent?) {
        _event.emit(event)
    }

    override suspend fun resetEvent() {
        _event.emit(null)
    }
}
