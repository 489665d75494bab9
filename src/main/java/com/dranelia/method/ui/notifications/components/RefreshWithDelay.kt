/*
 * Sets the refresh flag true, suspends 500 milliseconds, then sets it false.
 */
package com.dranelia.method.ui.notifications.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun refreshWithDelay(isRefreshing: MutableState<Boolean>) {
    isRefreshing.value = true
    delay(500L)
    isRefreshing.value = false
}
