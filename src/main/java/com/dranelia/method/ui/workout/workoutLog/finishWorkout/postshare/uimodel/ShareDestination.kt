/*
 * Lists the two share destinations, each carrying a display label string.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel

enum class ShareDestination(val value: String) {
    INSTAGRAM("Instagram"),
    COMMON("Common")
}
