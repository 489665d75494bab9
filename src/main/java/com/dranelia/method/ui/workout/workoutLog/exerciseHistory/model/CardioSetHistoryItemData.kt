/*
 * Holds one cardio set's completed time as display text, defaulting to empty.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model

data class CardioSetHistoryItemData(
    val completedTime: String = "",
)
