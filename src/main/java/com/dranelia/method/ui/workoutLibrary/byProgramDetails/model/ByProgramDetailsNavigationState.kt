/*
 * Sealed navigation targets: WorkoutDetails carries a nullable workout id and an optional JSON
 * string defaulting to null, or the Subscription singleton.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails.model

sealed class ByProgramDetailsNavigationState {
    data class WorkoutDetails(val workoutId: String?, val passedJson: String? = null) :
        ByProgramDetailsNavigationState()

    data object Subscription : ByProgramDetailsNavigationState()

}
