/*
 * UI flags for loading, closing and subscription, all false by default.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout.model

data class CreateOwnProgramUiState(
    val showLoading: Boolean = false,
    val closeScreen: Boolean = false,
    val openSubscription: Boolean = false,
)
