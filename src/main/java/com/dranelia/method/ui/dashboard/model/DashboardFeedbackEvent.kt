/*
 * Events to close the workout view after deleting or after saving, each with a flag defaulting to
 * true.
 */
package com.dranelia.method.ui.dashboard.model

sealed class DashboardFeedbackEvent {
    data class DeleteAndCloseWorkoutView(val isPerformWorkout: Boolean = true) : DashboardFeedbackEvent()
    data class SaveAndCloseWorkoutView(val isPerformWorkout: Boolean = true) : DashboardFeedbackEvent()
}
