/*
 * Kinds of action for creating or editing an exercise, each identified by a string type.
 */
package com.dranelia.method.ui.workout.workoutLog.createExercise.model

enum class CreateExerciseAction(
    internal val type : String
) {
    EDIT_EXERCISE("EDIT_EXERCISE"),
    EDIT_EXERCISE_V2("EDIT_EXERCISE_V2"),
    CREATE_EXERCISE_TWO_STEPS("CREATE_EXERCISE_TWO_STEPS"),
    CREATE_EXERCISE_ONE_STEP("CREATE_EXERCISE_ONE_STEP");

    fun getType(): String = type

    companion object {
        /**
         * Trims and ignores case; null, blank or unmatched input gives CREATE_EXERCISE_TWO_STEPS.
         */
        fun from(other: String?): CreateExerciseAction {
            val toFind = other?.trim().orEmpty().uppercase()
            return entries.firstOrNull { it.getType().uppercase() == toFind }
                ?: CREATE_EXERCISE_TWO_STEPS
        }
    }

}
