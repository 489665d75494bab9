/*
 * Waits 40 ms, then reads the trigger provider once and writes its result into isStarted.
 */
package com.dranelia.method.common.compose.modifier

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun pulseTrigger(isTriggerProvider: () -> Boolean, isStarted: MutableState<Boolean>) {
    delay(40)
    isStarted.value = isTriggerProvider()
}
