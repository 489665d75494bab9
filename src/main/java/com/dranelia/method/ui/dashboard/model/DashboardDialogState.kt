/*
 * Describes which dialog the dashboard shows: none, an information prompt, or a dialog before
 * closing the workout view.
 */
package com.dranelia.method.ui.dashboard.model

sealed class DashboardDialogState {
    data object StandBy: DashboardDialogState()

    /**
     * Every field except titleResId has a default, with 0 for ids and empty lambdas for callbacks.
     */
    data class Information(
        val titleResId: Int,
        val titleFontSize: Float = 17f,
        val messageResId: Int = 0,
        val messageFontSize: Float = 16f,
        val positiveButtonResId: Int = 0,
        val negativeButtonResId: Int = 0,
        val onPositiveButtonClick: () -> Unit = {},
        val onNegativeButtonClick: () -> Unit = {},
        val onDismiss: () -> Unit = { },
    ) : DashboardDialogState()

    data class CloseWorkoutView(val isPerformWorkout: Boolean = true) : DashboardDialogState()
}
