/*
 * Returns an edited note with the page and exercise indexes copied from ExerciseUserNoteInputData.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseUserNote.model

data class ExerciseUserNoteResultData(
    val pageIndex: Int,
    val exerciseIndex: Int,
    val userNote: String,
) {
    companion object {
        fun from(
            inputData: ExerciseUserNoteInputData?,
            userNote: String,
        ): ExerciseUserNoteResultData {
            // A null input gives 0 for both indexes, so from(null, "x") yields (0, 0, "x").
            return ExerciseUserNoteResultData(
                pageIndex = inputData?.pageIndex ?: 0,
                exerciseIndex = inputData?.exerciseIndex ?: 0,
                userNote = userNote,
            )
        }
    }
}
