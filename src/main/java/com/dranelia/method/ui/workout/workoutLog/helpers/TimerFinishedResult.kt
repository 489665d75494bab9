/*
 * Bundles pages of exercises, one list per page, with a progress-update flag.
 */
package com.dranelia.method.ui.workout.workoutLog.helpers

import com.dranelia.method.model.Exercise

data class TimerFinishedResult(
    val pages: ArrayList<ArrayList<Exercise>>,
    val shouldUpdateProgress: Boolean,
)
