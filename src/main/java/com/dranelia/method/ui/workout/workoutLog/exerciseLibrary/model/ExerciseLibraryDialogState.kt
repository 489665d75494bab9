package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model

import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogUiData

/* Dialogs */
sealed class ExerciseLibraryDialogState {

    /* No dialog state
    * */
    data object StandBy : ExerciseLibraryDialogState()

    /* Inform the user that some action is loading
    * */
    data class Loading(
        val message : String
    ) : ExerciseLibraryDialogState()

    /* Inform the user that some action returned an error
     * */
    data class Failure(
        val message : String
    ) : ExerciseLibraryDialogState()

    /* Request to the user to upgrade his subscription
     * */
    data class RequestUpgradeSubscription(
        val message : String
    ) : ExerciseLibraryDialogState()

    /* Ask the user if he needs to ignore the switch of the selected exercise and switch to library
    * */
    data class AskIgnoreSwitchLibrary(
        val uiData : SwitchExerciseDialogUiData
    ) : ExerciseLibraryDialogState()
}
