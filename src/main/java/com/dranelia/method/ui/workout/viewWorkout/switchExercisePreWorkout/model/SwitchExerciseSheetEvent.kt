/*
 * Sealed set of user actions on the sheet, so a when over them can be exhaustive without an else
 * branch.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model

sealed class SwitchExerciseSheetEvent {
        data object Dismiss : SwitchExerciseSheetEvent()
        data object ViewAll : SwitchExerciseSheetEvent()
        /**
         * Carries the key of the pressed item.
         */
        data class ItemPressed(val key: String) : SwitchExerciseSheetEvent()
        data object SwitchConfirm : SwitchExerciseSheetEvent()
    }
