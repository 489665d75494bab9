/*
 * Immutable snapshot of app UI flags; both default to false.
 */
package com.dranelia.method.event

data class AppUiEventData(
    val hasNewNotification: Boolean = false,
    val reloadForumData: Boolean = false,
)
