/*
 * Saves an edited user note for one exercise of a completed workout. It writes the note into the
 * stored workout through the logic use case and reports any non-null result through
 * onWorkoutUpdated. It then returns UI data that shows the new text as both the current and the
 * latest note.
 */
package com.dranelia.method.domain.usecase.workout.completedWorkout

import com.dranelia.method.common.dataHelper.extensions.DateTimeFormat
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.model.Note
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EitHistoryExerciseUserNoteUiData
import com.dranelia.method.utils.Extensions

import javax.inject.Inject

class EditCompletedWorkoutUserNoteUseCase @Inject constructor(
    private val logicDataUseCase: EditCompletedWorkoutLogicDataUseCase,
) {

    fun update(
        exerciseUiData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        newUserNote: String,
        workoutData: Workout?,
        onWorkoutUpdated: (Workout) -> Unit
    ): EditHistoryExerciseItemData {

        val workoutUpdated = logicDataUseCase.updateExerciseAt(workoutData, exerciseIndex) {
            // An existing note's timestamp is kept. A first note gets the current time in seconds
            // since the epoch, because milliseconds are divided by 1000.
            it.copy(
                userNote = Note(
                    timestamp = it.userNote?.timestamp ?: (System.currentTimeMillis() / 1000),
                    note = newUserNote
                )
            )
        }
        workoutUpdated?.let { onWorkoutUpdated(it) }

        // The edit-note area is flagged for display only when the new text has non-whitespace
        // content, so clearing the note hides it.
        return exerciseUiData.copy(
            shouldShowEditNote = newUserNote.isNotBlank(),
            userNoteData = EitHistoryExerciseUserNoteUiData(
                currentUserNote = newUserNote,
                latestUserNote = newUserNote,
                recentDate = exerciseUiData.userNoteData.recentDate.ifNullOrBlank {
                    with(Extensions) {
                        System.currentTimeMillis().toDateString(DateTimeFormat.NOTES_LOG_WORKOUT_PATTERN)
                    }
                },
                allNotesPassedJson = exerciseUiData.userNoteData.allNotesPassedJson
            )
        )
    }
}
