/*
 * Carries edited note text back with its page and exercise position.
 */
package com.dranelia.method.ui.workout.workoutLog.workoutNotes.model

data class UserNoteResultData(
    val pageIndex: Int,
    val exerciseIndex: Int,
    val userNote: String
) {
    companion object {
        /**
         * Null input data gives page and exercise index 0.
         */
        fun from(inputData: UserNoteInputData?, userNote: String): UserNoteResultData {
            return UserNoteResultData(
                inputData?.pageIndex ?: 0,
                inputData?.exerciseIndex ?: 0,
                userNote
            )
        }
    }
}
