/*
 * Wraps a named event, optional payload and timestamp; id joins action and timestamp.
 */
package com.dranelia.method.domain.appEvent

data class AppEventData<T>(
    val action: String,
    val data: T? = null,
    val eventTimestamp: Long = System.currentTimeMillis(),
) {
    val id = "$action-$eventTimestamp"
}
