/*
 * Hides the description dialog by setting its state to false after a 30 ms coroutine delay.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

suspend fun hideDescriptionDialogAfterDelay(
    descriptionDialogVisible: MutableState<Boolean>,
) {
    delay(30)
    descriptionDialogVisible.value = false
}
