package com.dranelia.method.ui.quickstartworkout.component.bottomsheet.createworkout

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Waits half the threshold before resetting, e.g. 300 ms waits 150; odd values round down.
 */
suspend fun categoryDropDownDismissAction(
    thresholdClickAction: Long,
    isDismissedState: MutableState<Boolean>
) {
    delay(thresholdClickAction / 2)

    // after half the click threshold, reset the dismissed flag if it is still set
    if (isDismissedState.value) {
        isDismissedState.value = false
    }
}
