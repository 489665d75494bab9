/*
 * Bundles navigation, confirmation, error and image-picker requests into one immutable value, so
 * any change means building a new instance, for example with copy.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState

import com.dranelia.method.model.GeneralWorkout

/**
 * Every field defaults to false or null, so a ManageOwnWorkoutActionState() built with no
 * arguments requests nothing.
 */
data class ManageOwnWorkoutActionState(
    val navigateToExerciseLibrary: Boolean = false,
    val navigateToPaywall: Boolean = false,
    val navigateToDashboard: Boolean = false,
    val confirmBackFirst: Boolean = false,
    val confirmBackSecond: Boolean = false,
    val confirmAddToCurrentProgram: GeneralWorkout? = null,
    val showValidationError: ValidationError? = null,
    val subscriptionError: String? = null,
    val normalError: String? = null,
    val launchImagePicker: Boolean = false
)
