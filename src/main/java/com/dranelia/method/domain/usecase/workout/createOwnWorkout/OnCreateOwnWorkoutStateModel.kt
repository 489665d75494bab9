/*
 * Events published by CreateOwnWorkoutClickProcessor; NavigateToCreateOwnWorkout carries the
 * navigation argument Bundle.
 */
package com.dranelia.method.domain.usecase.workout.createOwnWorkout

import android.os.Bundle

sealed class OnCreateOwnWorkoutStateModel {
    data class NavigateToCreateOwnWorkout(
        val bundle: Bundle
    ) : OnCreateOwnWorkoutStateModel()
}
