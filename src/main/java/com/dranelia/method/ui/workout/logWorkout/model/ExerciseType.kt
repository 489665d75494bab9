/*
 * Kinds of exercise; each ExerciseUiData carries one, defaulting to STRENGTH.
 */
package com.dranelia.method.ui.workout.logWorkout.model

enum class ExerciseType {
    STRENGTH, TIME, CARDIO, MARK_AS_COMPLETE
}
