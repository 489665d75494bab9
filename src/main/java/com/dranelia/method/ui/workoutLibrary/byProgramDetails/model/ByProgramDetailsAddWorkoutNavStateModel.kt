/*
 * Sealed hierarchy of two outcomes: the Subscription singleton, or BackToScreen carrying an
 * integer destination id.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails.model

sealed class ByProgramDetailsAddWorkoutNavStateModel {

    data object Subscription : ByProgramDetailsAddWorkoutNavStateModel()

    data class BackToScreen(val destinationId: Int) : ByProgramDetailsAddWorkoutNavStateModel()

}
