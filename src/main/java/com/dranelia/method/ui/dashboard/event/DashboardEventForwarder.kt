/*
 * App-wide injected singleton that broadcasts dashboard forward events to every collector of
 * event; resetEvent emits null, which collectors receive like any other value.
 */
package com.dranelia.method.ui.dashboard.event

import com.dranelia.method.ui.dashboard.model.DashboardForWardEvent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class DashboardEventForwarder @Inject constructor() :
    DashboardEventDeliver<DashboardForWardEvent?> {

    /**
     * With no replay or buffer, emit suspends until each current collector takes the value, and a
     * value sent while nobody collects is dropped.
     */
    private val _event = MutableSharedFlow<DashboardForWardEvent?>()
    override val event: SharedFlow<DashboardForWardEvent?> = _event.asSharedFlow()

    override suspend fun sendEvent(event: DashboardForWardEvent?) {
        _event.emit(event)
    }

    override suspend fun resetEvent() {
        _event.emit(null)
    }
}
