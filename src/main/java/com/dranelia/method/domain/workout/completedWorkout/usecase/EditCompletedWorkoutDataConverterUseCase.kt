/*
 * Turns a completed Workout into a flat list of edit-screen items, one per exercise, picking a
 * strength, timed, cardio or mark-complete model from each exercise's kind. convert walks the
 * nested exercise lists in order and calls onGetItemKey once for each exercise to get its key. It
 * hands set building, title text, video URL and note packaging to private helpers. The injected
 * Gson turns the calculator and note payloads into JSON strings that the models carry. The set
 * helpers fill a list that the caller passes in, so convert creates each list before calling them.
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.text.HtmlCompat
import com.dranelia.method.common.dataHelper.extensions.DateTimeFormat
import com.dranelia.method.common.dataHelper.extensions.primitiveData.replaceLineBreak
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toLongSafe
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.Note
import com.dranelia.method.model.Workout
import com.dranelia.method.model.isMarkedAsComplete
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.workout.editCompletedWorkout.EditCompletedWorkoutFragment
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseCardioSet
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseCardioUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseMarkCompleteUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseStrengthSet
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseStrengthUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseTimeSet
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseTimeUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseUserNoteModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.IECWExercise
import com.dranelia.method.ui.workout.editCompletedWorkout.model.IECWExerciseSet
import com.dranelia.method.ui.workout.workoutLog.notesAndHistory.model.NotesAndHistoryInputData
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.CalculatorResultData
import com.dranelia.method.ui.workout.workoutLog.workoutNotes.model.WorkoutNotesUiModel
import com.dranelia.method.utils.Extensions.toDateString
import com.google.gson.Gson
import javax.inject.Inject

class EditCompletedWorkoutDataConverterUseCase @Inject constructor(
    private val gson: Gson
) {
    private val http = "http://"
    private val https = "https://"
    /**
     * Produces titles such as "B2 : Press", with the code first and the short name second.
     */
    private val exerciseTitleFormatStr = "%s : %s"
    private val noteHistoryNameFormatStr = "%s.%s"



    /**
     * A null exerciseList yields an empty list. Otherwise the output keeps the nested order of
     * exercises, and each exercise gets exactly one item and one call to onGetItemKey.
     */
    fun convert(workoutData: Workout, onGetItemKey: () -> Int): List<IECWExercise<out IECWExerciseSet>> {
        val ecwExerciseData = mutableListOf<IECWExercise<out IECWExerciseSet>>()
        workoutData.exerciseList?.forEach { exerciseArray ->

            exerciseArray.forEach { ex ->
                val latestUserNote = ex.userNote ?: ex.notesHistory?.maxByOrNull { it.timestamp ?: 0L }
                val itemData: IECWExercise<out IECWExerciseSet> = when (ex.exerciseKind) {
                    ExerciseType.NORMAL -> {
                        val strengthSetList = mutableListOf<ECWExerciseStrengthSet>()
                        // Fills strengthSetList in place, so the list must exist before this call.
                        convertStrengthExerciseSets(ex, strengthSetList)

                        // A missing exercise id becomes -1 here and in every other branch.
                        val id = ex.exerciseId ?: -1
                        val nameWithCode = getExerciseTitle(ex)
                        val displayWeightUnit = WeightUnit.from(ex.weightType)
                        // The calculator receives only a flag telling whether the resolved display
                        // unit is KG.
                        val calculatorResultData = CalculatorResultData(id, ex.exerciseName,
                            displayWeightUnit == WeightUnit.KG)
                        ECWExerciseStrengthUiModel(
                            exerciseId = id,
                            key = onGetItemKey.invoke(),
                            0L,
                            exerciseSets = strengthSetList,
                            userNote = convertUserNoteData(ex, latestUserNote),
                            showUserNotesIcon = !ex.userNote?.note.isNullOrBlank(),
                            exerciseWithCode = nameWithCode,
                            exerciseName = ex.exerciseName,
                            exerciseVideoUrl = getExerciseVideoUrl(ex),
                            exerciseNote = HtmlCompat.fromHtml(ex.exerciseNotes ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT),
                            displayWeightUnit = displayWeightUnit,
                            calculatorResultData = gson.toJson(calculatorResultData)
                        )
                    }
                    ExerciseType.TIMED -> {
                        val timeSetList = mutableListOf<ECWExerciseTimeSet>()
                        convertTimeExerciseSets(ex, timeSetList)

                        ECWExerciseTimeUiModel(
                            exerciseId = ex.exerciseId ?: -1,
                            key = onGetItemKey.invoke(),
                            0L,
                            exerciseSets = timeSetList,
                            exerciseWithCode = getExerciseTitle(ex),
                            userNote = convertUserNoteData(ex, latestUserNote),
                            showUserNotesIcon = !ex.userNote?.note.isNullOrBlank(),
                            exerciseName = ex.exerciseName,
                            exerciseVideoUrl = getExerciseVideoUrl(ex),
                            exerciseNote = HtmlCompat.fromHtml(ex.exerciseNotes ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT),
                        )
                    }
                    ExerciseType.CARDIO -> {
                        // Cardio always becomes a single set. The stored seconds are split into
                        // minute and second strings, so 125 becomes "2" and "5".
                        val totalCardioSeconds = ex.completedCardioSecondsForHistory
                        val minutes = (totalCardioSeconds / 60).toString()
                        val seconds = (totalCardioSeconds % 60).toString()
                        ECWExerciseCardioUiModel(
                            exerciseId = ex.exerciseId ?: -1,
                            key = onGetItemKey.invoke(),
                            0L,
                            exerciseSets = listOf(
                                ECWExerciseCardioSet(
                                    TextFieldValue(minutes, TextRange(minutes.length)),
                                    seconds = TextFieldValue(seconds, TextRange(seconds.length)),
                                )
                            ),
                            exerciseWithCode = getExerciseTitle(ex),
                            userNote = convertUserNoteData(ex, latestUserNote),
                            showUserNotesIcon = !ex.userNote?.note.isNullOrBlank(),
                            exerciseName = ex.exerciseName,
                            exerciseVideoUrl = getExerciseVideoUrl(ex),
                            exerciseNote = HtmlCompat.fromHtml(ex.exerciseNotes ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT),
                        )
                    }
                    ExerciseType.MARK_AS_COMPLETE -> ECWExerciseMarkCompleteUiModel(
                        exerciseId = ex.exerciseId ?: -1,
                        key = onGetItemKey.invoke(),
                        0L,
                        exerciseWithCode = getExerciseTitle(ex),
                        userNote = convertUserNoteData(ex, latestUserNote),
                        showUserNotesIcon = !ex.userNote?.note.isNullOrBlank(),
                        exerciseName = ex.exerciseName,
                        exerciseVideoUrl = getExerciseVideoUrl(ex),
                        exerciseNote = HtmlCompat.fromHtml(ex.exerciseNotes ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT),
                        isChecked = ex.isMarkedAsComplete()
                    )
                }
                // Items are appended in iteration order, so the screen order follows the workout's
                // nested list order.
                ecwExerciseData.add(itemData)
            }

        }
        return ecwExerciseData
    }

    private fun getExerciseTitle(exercise: Exercise): String {
        // The short name is read before handleCodeString runs, and the code is read after it. A
        // null code gives a title like " : Press".
        val exerciseName = exercise.shortExerciseNameV2
        exercise.handleCodeString()
        return String.format(exerciseTitleFormatStr, exercise.code ?: "", exerciseName)
    }

    private fun getExerciseVideoUrl(exercise: Exercise): String? {
        val exerciseVideoUrl = exercise.videoInfo?.url
        return exerciseVideoUrl?.replace(http, https)
    }


    /**
     * Set numbers come from the list index, starting at 1, and every set is kept. Null reps or
     * weights become empty text fields. Sets built in a quick loop can receive the same
     * currentTimeMillis value.
     */
    private fun convertStrengthExerciseSets(exercise: Exercise, strengthSetList: MutableList<ECWExerciseStrengthSet>) {
        exercise.exerciseSets?.forEachIndexed { index, set ->
            val setNumber = index + 1
            val reps = set.total_reps ?: ""
            val weight = set.total_weights ?: ""
            strengthSetList.add(
                ECWExerciseStrengthSet(
                    System.currentTimeMillis(),
                    setNumber = setNumber.toString(),
                    rep = TextFieldValue(reps, TextRange(reps.length)),
                    weight = TextFieldValue(weight, TextRange(weight.length))
                )
            )
        }
    }

    private fun convertTimeExerciseSets(exercise: Exercise, timeSetList: MutableList<ECWExerciseTimeSet>) {
        var setNumber = 1
        // Numbering counts only the sets that are kept. For completed times [null, "90"], the
        // result is one set numbered "1" showing 1 minute and 30 seconds.
        exercise.timedExerciseSets?.forEach { set ->
            if (set.completedTime == null) return@forEach // skip sets without a completed time

            // After the null check, completedTime is used directly. Negative results are clamped
            // to 0, so a parsed -5 shows as 0 minutes and 0 seconds.
            val totalSeconds = set.completedTime.toLongSafe().coerceAtLeast(0)
            val minutes = (totalSeconds / 60).toString()
            val seconds = (totalSeconds % 60).toString()
            timeSetList.add(
                ECWExerciseTimeSet(
                    setNumber.toString(),
                    TextFieldValue(minutes, TextRange(minutes.length)),
                    seconds = TextFieldValue(seconds, TextRange(seconds.length))
                )
            )
            // The counter advances only after a set is added, which keeps skipped sets from
            // leaving gaps in the numbering.
            setNumber++
        }
    }

    /**
     * The displayed text and date come from latestUserNote, which may be a history entry. The
     * WorkoutNotesUiModel payload instead carries only the current userNote, or an empty string
     * when there is none. Both payloads are returned as JSON strings rather than objects.
     */
    private fun convertUserNoteData(exercise: Exercise, latestUserNote: Note?): ECWExerciseUserNoteModel {
        val userNote = latestUserNote?.note?.replaceLineBreak()
        // A null note or timestamp leaves the date null, and the model then carries no date.
        val noteDate = latestUserNote?.timestamp?.toDateString(DateTimeFormat.NOTES_LOG_WORKOUT_PATTERN)
        val notesAndHistoryInputData = NotesAndHistoryInputData(
            exerciseId = exercise.exerciseId,
            exerciseCode = exercise.code,
            exerciseName = String.format(noteHistoryNameFormatStr, exercise.code, exercise.shortExerciseNameV2)
        )

        return ECWExerciseUserNoteModel(
            userNote = userNote,
            noteDate = noteDate,
            notesAndHistoryInputData = gson.toJson(notesAndHistoryInputData),
            workoutNotesUiModel =
            gson.toJson(
                WorkoutNotesUiModel(
                    exerciseId = exercise.exerciseId ?: -1,
                    exerciseName = exercise.exerciseName,
                    exerciseNotes = (exercise.userNote?.note ?: "").replaceLineBreak(),
                    resultKey = EditCompletedWorkoutFragment.resultKeyAddOrEditUserNote
                )
            )
        )
    }


}
