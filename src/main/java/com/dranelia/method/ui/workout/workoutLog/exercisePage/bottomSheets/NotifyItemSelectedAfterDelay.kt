/*
 * Waits 30 ms, then hands item to onItemSelected. Cancelling during the wait skips the callback.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets

import com.dranelia.method.domain.usecase.exercise.SetTypeItemData

import kotlinx.coroutines.delay

suspend fun notifyItemSelectedAfterDelay(
    onItemSelected: (SetTypeItemData) -> Unit,
    item: SetTypeItemData
) {
    delay(30)
    onItemSelected(item)
}
