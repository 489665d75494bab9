/*
 * Applies a note edited on a separate notes screen to one exercise of a completed workout. The
 * note arrives as JSON of WorkoutNotesUiModel; once parsed, the exercise's logic data on the
 * Workout gets the new note text, and the matching UI exercise in the state flow is copied with
 * fresh note fields and pushed back through EditCompletedWorkoutUiDataUseCase. A null or
 * unparsable string changes nothing.
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase

import com.dranelia.method.common.dataHelper.extensions.DateTimeFormat
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Note
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.workout.editCompletedWorkout.EditCompletedWorkoutFragment
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseUserNoteModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.EditCompletedWorkoutUiModel
import com.dranelia.method.ui.workout.workoutLog.workoutNotes.model.WorkoutNotesUiModel
import com.dranelia.method.utils.Extensions
import com.google.gson.Gson

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.flow.MutableStateFlow

class EditCompletedWorkoutUserNoteUseCase @Inject constructor(
    private val gson: Gson,
    @Named("EditCompletedWorkout")
    private val uiDataUseCase: EditCompletedWorkoutUiDataUseCase,
    @Named("EditCompletedWorkout")
    private val logicDataUseCase: EditCompletedWorkoutLogicDataUseCase
) {

    /**
     * The two updates are independent: the logic note is set even when no UI exercise matches, and
     * the UI is updated even when getExerciseLogicData returns null.
     */
    fun update(noteJson: String?, uiDataStateFlow: MutableStateFlow<EditCompletedWorkoutUiModel>, workoutData: Workout?) {
        noteJson?.also {
            // A parse failure is logged and turned into null, so the rest is skipped instead of
            // throwing.
            try {
                gson.fromJson(noteJson, WorkoutNotesUiModel::class.java)
            } catch (e: Exception) {
                e.printDebugStackTrace()
                null
            }?.also {
                val exerciseId = it.exerciseId
                val originalName = it.exerciseName
                logicDataUseCase.getExerciseLogicData(
                    workout = workoutData,
                    exerciseId = exerciseId,
                    originalName = originalName
                )?.apply {
                    // An existing note keeps its timestamp; a new note gets the current time
                    // converted from milliseconds to seconds.
                    userNote = Note(userNote?.timestamp ?: (System.currentTimeMillis() / 1000), it.userNote)
                }
                // Here it is each UI exercise, while inside the also below it again means the
                // parsed note; index is -1 when no exercise has the same id and original name. The
                // copy re-serializes the click arguments with the new text and the add-or-edit
                // result key, so the next tap opens the notes screen with the current note.
                uiDataStateFlow.value.list.indexOfFirst {
                    it.exerciseId == exerciseId && it.originalName == originalName
                }.takeIf { it > -1 }?.also { index ->
                    uiDataStateFlow.value.list[index].let { uiData ->
                        uiData.copyData(
                            hasUserNote = it.userNote.isNotBlank(),
                            userNoteData = ECWExerciseUserNoteModel(
                                originalNoteText = it.userNote,
                                recentDate = uiData.userNoteData.recentDate.ifNullOrBlank {
                                    // The shown date is kept when present and only replaced by the
                                    // current time, formatted with the notes pattern, when it is
                                    // null or blank.
                                    with(Extensions) {
                                        System.currentTimeMillis().toDateString(DateTimeFormat.NOTES_LOG_WORKOUT_PATTERN)
                                    }
                                },
                                allNotesPassedJson = uiData.userNoteData.allNotesPassedJson,
                                onClickArgumentsJson = gson.toJson(
                                    WorkoutNotesUiModel(
                                        exerciseId = uiData.exerciseId,
                                        exerciseName = uiData.originalName,
                                        userNote = it.userNote,
                                        resultKey = EditCompletedWorkoutFragment.resultKeyAddOrEditUserNote
                                    )
                                )
                            )
                        )
                    }.let { updated -> uiDataUseCase.updateExercisesData(uiDataStateFlow, updated) }
                }
            }
        }
    }

}
