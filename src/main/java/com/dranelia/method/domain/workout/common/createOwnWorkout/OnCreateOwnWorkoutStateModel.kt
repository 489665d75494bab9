/*
 * Navigation events for creating an own workout, carrying prepared arguments.
 */
package com.dranelia.method.domain.workout.common.createOwnWorkout

import android.os.Bundle

sealed class OnCreateOwnWorkoutStateModel {
    data class NavigateToCreateOwnWorkout(val bundle: Bundle) : OnCreateOwnWorkoutStateModel()
}
