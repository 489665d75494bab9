package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model

/* Navigation */
sealed class AddExerciseNavState {
    /* Go to craete custom exercise
    * */
    data class ToCreateExerciseScreen(
        val customExercisesNumber: Int = -1
    ) : AddExerciseNavState()

    /* Close the screen.
    * Needs to know if the user added/switched the exercise
    * */
    data class CloseScreen(
        val isAdded : Boolean = false,
        val isSwitched : Boolean = false,
        val isIgnoreSwitch : Boolean = false,
        val isTransferNotes : Boolean = false,
    ) : AddExerciseNavState()

    /* Go to video display screen
    * */
    data class ToVideoScreen(
        val videoUrl : String?
    ) : AddExerciseNavState()
}
