/*
 * Keeps one MutableSharedFlow per event name, created lazily on the first emit or subscribe, so
 * publishers and subscribers meet on the same flow by name alone. emitEvent wraps its arguments in
 * AppEventData before emitting.
 */
package com.dranelia.method.domain.appEvent

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AppEventStoreImpl() : AppEventStore {
    private val mapOfEvents: MutableMap<String, MutableSharedFlow<AppEventData<Any?>>> = mutableMapOf()
    override suspend fun emitEvent(
        eventName: String,
        data: Any?,
        eventTimestamp: Long,
    ) {
        val event = AppEventData<Any?>(
            action = eventName,
            data = data,
            eventTimestamp = eventTimestamp
        )
        // The flow is built with no replay or buffer, so emit suspends until every current
        // collector takes the event, and an event emitted before anyone collects is lost.
        getMutableSharedFlow(eventName).emit(event)
    }

    // Creates and caches a flow for the event name on first use
    private fun getMutableSharedFlow(eventName: String): MutableSharedFlow<AppEventData<Any?>> {
        return mapOfEvents[eventName] ?: MutableSharedFlow<AppEventData<Any?>>().apply {
            mapOfEvents[eventName] = this
        }
    }

    override fun getSharedFlow(eventName: String): SharedFlow<AppEventData<Any?>> {
        return getMutableSharedFlow(eventName).asSharedFlow()
    }
}
