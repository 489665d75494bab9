/*
 * Closed set of screen events; because the class is sealed, a when over it can be exhaustive, and
 * only SwitchExercise carries data, an item key.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model

sealed class SwitchExercisePreWorkoutEvent {
    data class SwitchExercise(val itemKey: String) : SwitchExercisePreWorkoutEvent()
    data object OpenInnerSheet : SwitchExercisePreWorkoutEvent()
    data object StandBy : SwitchExercisePreWorkoutEvent()
    data object Save : SwitchExercisePreWorkoutEvent()
    data object CloseScreen : SwitchExercisePreWorkoutEvent()
}
