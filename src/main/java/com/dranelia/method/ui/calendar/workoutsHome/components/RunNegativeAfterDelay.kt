/*
 * Waits 100 milliseconds, then invokes the negative-button callback.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import kotlinx.coroutines.delay

suspend fun runNegativeAfterDelay(onNegativeBtnClicked: () -> Unit) {
    delay(100)
    onNegativeBtnClicked()
}
