/*
 * Waits 30 ms in the calling coroutine, then invokes the information-button callback.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets

import kotlinx.coroutines.delay

suspend fun invokeInformationAfterDelay(
    onInformationBtnClicked: () -> Unit
) {
    delay(30)
    onInformationBtnClicked()
}
