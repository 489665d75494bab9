/*
 * Shows the localized no-internet message as a bottom toast and clears the loading flag.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise

import com.dranelia.method.R

internal fun AddExerciseViewModel.showNoInternetConnectionToast() {
    val error = appContext.getString(R.string.error_no_internet_connection)
    showBottomToast(error)
    isLoading = false
}
