/*
 * Pairs a display label with one Workout for listing.
 */
package com.dranelia.method.ui.calendar.workoutsHome.uiModel

import com.dranelia.method.model.Workout

data class CurrentProgramWorkoutItem(
    val label: String,
    val data: Workout,
)
