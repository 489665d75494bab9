/*
 * Pairs a display label with the Workout model it shows.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

import com.dranelia.method.model.Workout

data class CurrentProgramWorkoutItem(
    val label: String,
    val data: Workout
)
