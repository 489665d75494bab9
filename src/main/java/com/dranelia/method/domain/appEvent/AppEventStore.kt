/*
 * Contract for publishing events by name and for subscribing to the SharedFlow carrying each
 * name's events.
 */
package com.dranelia.method.domain.appEvent

import kotlinx.coroutines.flow.SharedFlow

interface AppEventStore {
    suspend fun emitEvent(
        eventName: String,
        data: Any? = null,
        eventTimestamp: Long = System.currentTimeMillis(),
    )

    fun getSharedFlow(eventName: String): SharedFlow<AppEventData<Any?>>
}
