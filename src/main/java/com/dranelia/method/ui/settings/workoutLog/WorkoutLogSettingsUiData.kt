/*
 * Immutable snapshot for the screen: switch state, pending-update flag and an optional error to
 * show.
 */
package com.dranelia.method.ui.settings.workoutLog

data class WorkoutLogSettingsUiData(
    val isChecked: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: String? = null

)
