/*
 * Counts one more exercise switch and stores the running count with the limiter under the current
 * user's email.
 */
package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.utils.DataManager

internal suspend fun LogWorkoutViewModel.runOnExerciseSwitched() {
    _exerciseSwitchingNumber++
    val email = DataManager.instance.currentUser?.userEmail.orEmpty()
    switchExerciseLimiter.set(email, _exerciseSwitchingNumber)
}
