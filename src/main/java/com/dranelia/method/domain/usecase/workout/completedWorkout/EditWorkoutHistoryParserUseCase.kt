/*
 * Turns a stored Workout into the editable rows of the workout-history edit screen. invoke walks
 * the nested exercise list, outer list first and then each sublist, and builds one
 * EditHistoryExerciseItemData per exercise. The row's content depends on exerciseKind: strength
 * and time sets go through the two converter helpers, cardio seconds are split into minutes and
 * seconds, and mark-as-complete rows carry only a flag. Every row also gets a note block from
 * convertUserNoteData and a key from the caller's onGetKeyId. Gson turns the calculator and notes
 * payloads into JSON strings stored on the rows, and every text field starts with its cursor after
 * the last character.
 */
package com.dranelia.method.domain.usecase.workout.completedWorkout

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.dranelia.method.common.dataHelper.extensions.DateTimeFormat
import com.dranelia.method.common.dataHelper.extensions.primitiveData.getSpannedOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.replaceLineBreak
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toLongSafe
import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.NORMAL_SET_CODE
import com.dranelia.method.model.Note
import com.dranelia.method.model.Workout
import com.dranelia.method.model.getExerciseCode
import com.dranelia.method.model.isMarkedAsComplete
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.workout.editWorkoutHistory.component.EDIT_HISTORY_SET_TEXT_DARK
import com.dranelia.method.ui.workout.editWorkoutHistory.component.EDIT_HISTORY_SET_TEXT_LIGHT
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryCardioExerciseUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryStrengthSetUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryTimeSetData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EitHistoryExerciseUserNoteUiData
import com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model.NotesAndHistoryInputData
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.StrengthCalculatorExchangeData
import com.dranelia.method.utils.Extensions
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

class EditWorkoutHistoryParserUseCase @Inject constructor(
    private val gson: Gson,
) {
    /**
     * These prefixes are used by getExerciseVideoUrl to switch plain-http video links to https;
     * String.replace swaps every occurrence, not only a leading one.
     */
    private val http = "http://"
    private val https = "https://"
    /**
     * Returns an empty list when the workout has no exercise list. Otherwise rows come out in the
     * same order as the nested lists, one row per exercise.
     */
    operator fun invoke(
        workoutData: Workout,
        onGetKeyId: () -> Int,
        setTypeList: ImmutableList<SetTypeItemData>
    ): MutableList<EditHistoryExerciseItemData> {
        val output = mutableListOf<EditHistoryExerciseItemData>()
        val exerciseList = workoutData.exerciseList ?: return output
        // This starts at -1 so the first exercise gets 0. With sublists of sizes 2 and 3, the
        // first exercise of the second sublist gets 2.
        var exerciseLinearIndex = -1

        exerciseList.forEachIndexed { exerciseIndex, subList ->
            subList.forEachIndexed { subListIndex, mainItem ->
                exerciseLinearIndex += 1
                // The exercise's own userNote wins whenever it is present. Otherwise the history
                // note with the largest timestamp is used, with null timestamps counted as 0. The
                // result is null when both are absent or the history is empty.
                val latestUserNote = mainItem.userNote ?: mainItem.notesHistory
                    ?.maxByOrNull { note -> note.timestamp ?: 0L }
                // A null exerciseId is passed on to the row and the calculator data as -1.
                val exerciseId = mainItem.exerciseId ?: -1
                val setKey = exerciseIndex.getExerciseCode(subListIndex)
                // The title uses " : " as its separator and the sublist index, while the note name
                // built in convertUserNoteData uses "." and the linear index.
                val exerciseName = mainItem.transformExerciseName(
                    exerciseIndex,
                    subListIndex,
                    newSeparator = " : "
                )
                // The note data is keyed by the position across all sublists
                val userNoteData = convertUserNoteData(
                    exercise = mainItem,
                    pageIndex = exerciseIndex,
                    exerciseIndex = exerciseLinearIndex,
                    latestUserNote = latestUserNote
                )
                // Null exerciseNotes are passed on as empty text.
                val exerciseNote = getSpannedOrNull(mainItem.exerciseNotes.orEmpty(), 63)
                // Only the exercise's own userNote can enable editing, and only when its text is
                // not blank. A note found only in notesHistory leaves this false.
                val hasUserNote = mainItem.userNote?.note.isNullOrBlank().not()

                // The when is an expression with no else branch, so every ExerciseType value needs
                // a branch here or the build fails.
                val exerciseToAdd = when (mainItem.exerciseKind) {
                    ExerciseType.STRENGTH -> {
                        val strengthSets = mutableListOf<EditHistoryStrengthSetUiData>()
                        // The helper appends into the list it is given; the list is then frozen
                        // with toImmutableList for the row.
                        convertStrengthExerciseSets(
                            exercise = mainItem,
                            strengthSets = strengthSets,
                            setTypeSettings = setTypeList
                        )
                        // isKgUnitSelected below is true only when the parsed unit is exactly KG.
                        val weightUnit = WeightUnit.from(mainItem.weightType)
                        val strengthExchangeData = StrengthCalculatorExchangeData(
                            exerciseId = exerciseId,
                            exerciseName = mainItem.exerciseName,
                            isKgUnitSelected = WeightUnit.KG == weightUnit
                        )
                        // onGetKeyId is called once per row, in iteration order, so keys follow
                        // the order of the exercises.
                        EditHistoryExerciseItemData(
                            key = onGetKeyId(),
                            exerciseId = exerciseId,
                            exerciseCode = setKey,
                            title = exerciseName,
                            originalName = mainItem.exerciseName,
                            shouldShowEditNote = hasUserNote,
                            userNoteData = userNoteData,
                            exerciseType = ExerciseType.STRENGTH,
                            videoUrl = getExerciseVideoUrl(mainItem),
                            exerciseNote = exerciseNote,
                            weightUnit = weightUnit,
                            calculatorDataJson = gson.toJson(strengthExchangeData),
                            strengthSets = strengthSets.toImmutableList()
                        )
                    }

                    ExerciseType.TIME -> {
                        val timeSets = mutableListOf<EditHistoryTimeSetData>()
                        // Time sets with a blank completedTime are left out of this list.
                        convertTimeExerciseSets(
                            exercise = mainItem,
                            timeSets = timeSets,
                            setTypeSettings = setTypeList
                        )
                        EditHistoryExerciseItemData(
                            key = onGetKeyId(),
                            exerciseId = exerciseId,
                            exerciseCode = setKey,
                            title = exerciseName,
                            originalName = mainItem.exerciseName,
                            shouldShowEditNote = hasUserNote,
                            userNoteData = userNoteData,
                            exerciseType = ExerciseType.TIME,
                            videoUrl = getExerciseVideoUrl(mainItem),
                            exerciseNote = exerciseNote,
                            timeSets = timeSets.toImmutableList()
                        )
                    }

                    ExerciseType.CARDIO -> {
                        // The total is split into whole minutes and the remainder, without zero
                        // padding. For example, 754 seconds shows as "12" and "34", and 65 shows
                        // as "1" and "5". A cardio row always gets exactly one set.
                        val completedCardioSeconds = mainItem.completedCardioSecondsForHistory
                        val minutes = completedCardioSeconds / 60
                        val seconds = completedCardioSeconds % 60
                        val cardioMinutesText = minutes.toString()
                        val cardioSecondsText = seconds.toString()
                        EditHistoryExerciseItemData(
                            key = onGetKeyId(),
                            exerciseId = exerciseId,
                            exerciseCode = setKey,
                            title = exerciseName,
                            originalName = mainItem.exerciseName,
                            shouldShowEditNote = hasUserNote,
                            userNoteData = userNoteData,
                            exerciseType = ExerciseType.CARDIO,
                            videoUrl = getExerciseVideoUrl(mainItem),
                            exerciseNote = exerciseNote,
                            cardioSets = persistentListOf(
                                EditHistoryCardioExerciseUiData(
                                    minutesFieldValue = TextFieldValue(
                                        text = cardioMinutesText,
                                        selection = TextRange(cardioMinutesText.length)
                                    ),
                                    secondsFieldValue = TextFieldValue(
                                        text = cardioSecondsText,
                                        selection = TextRange(cardioSecondsText.length)
                                    )
                                )
                            )
                        )
                    }

                    ExerciseType.MARK_AS_COMPLETE -> {
                        // Mark-as-complete rows carry no sets, only the completion flag.
                        EditHistoryExerciseItemData(
                            key = onGetKeyId(),
                            exerciseId = exerciseId,
                            exerciseCode = setKey,
                            title = exerciseName,
                            originalName = mainItem.exerciseName,
                            shouldShowEditNote = hasUserNote,
                            userNoteData = userNoteData,
                            exerciseType = ExerciseType.MARK_AS_COMPLETE,
                            videoUrl = getExerciseVideoUrl(mainItem),
                            exerciseNote = exerciseNote,
                            isMarkCompleted = mainItem.isMarkedAsComplete()
                        )
                    }
                }
                output.add(exerciseToAdd)
            }
        }
        return output
    }

    private fun getExerciseVideoUrl(exercise: Exercise): String? {
        // Returns null when the exercise has no video info or no URL.
        return exercise.videoInfo?.url?.replace(oldValue = http, newValue = https)
    }

    /**
     * Appends one UI set per stored strength set and does nothing when strengthSets is null.
     * Normal sets are numbered 1, 2, 3… counting only normal sets, and other sets show their code.
     * For set codes null, A, blank, B (where A and B differ from NORMAL_SET_CODE), the labels are
     * 1, A, 2, B.
     */
    private fun convertStrengthExerciseSets(
        exercise: Exercise,
        strengthSets: MutableList<EditHistoryStrengthSetUiData>,
        setTypeSettings: ImmutableList<SetTypeItemData>
    ) {
        val sourceSets = exercise.strengthSets ?: return
        var regularIndex = 1

        sourceSets.forEach { item ->
            val reps = item.totalReps.orEmpty()
            // Reps and weights are copied as raw text, with null becoming empty, and are not
            // parsed.
            val weight = item.total_weights.orEmpty()
            // Surrounding spaces are trimmed, so " A " matches a configured "A". Null or blank
            // codes count as normal sets.
            val setCode = item.setCode?.trim()?.ifBlank { null } ?: NORMAL_SET_CODE
            val displayValue = if (setCode == NORMAL_SET_CODE) {
                // The post-increment uses the current number and then advances it for the next
                // normal set.
                regularIndex++.toString()
            } else {
                setCode
            }
            // The first configured set type with the same code gives the colours. Codes with no
            // configured entry fall back to the default light and dark colours.
            val configuredSetType = setTypeSettings.firstOrNull { it.code == setCode }
            val lightModeTextColor = configuredSetType?.lightColor ?: EDIT_HISTORY_SET_TEXT_LIGHT
            val darkModeTextColor = configuredSetType?.darkColor ?: EDIT_HISTORY_SET_TEXT_DARK
            strengthSets += EditHistoryStrengthSetUiData(
                setText = displayValue,
                setCode = setCode,
                lightSetColor = lightModeTextColor,
                darkSetColor = darkModeTextColor,
                totalRepsFieldValue = TextFieldValue(
                    text = reps,
                    selection = TextRange(reps.length)
                ),
                totalWeightsFieldValue = TextFieldValue(
                    text = weight,
                    selection = TextRange(weight.length)
                )
            )
        }
    }

    /**
     * Works the same way as the strength converter, but reads completed time instead of reps and
     * weights. Skipped sets do not use up a number, so the normal-set labels stay consecutive.
     */
    private fun convertTimeExerciseSets(
        exercise: Exercise,
        timeSets: MutableList<EditHistoryTimeSetData>,
        setTypeSettings: ImmutableList<SetTypeItemData>
    ) {
        val sourceSets = exercise.timeSets ?: return
        var regularIndex = 1

        sourceSets.forEach { item ->
            val completedTime = item.completedTime
            // return@forEach skips only this set; the loop carries on with the next one.
            if (completedTime.isNullOrBlank()) return@forEach

            // Negative values are clamped to 0 before the split. For example, 125 becomes minutes
            // "2" and seconds "5".
            val completedSeconds = completedTime.toLongSafe().coerceAtLeast(0L)
            val minutes = completedSeconds / 60
            val seconds = completedSeconds % 60
            val minutesText = minutes.toString()
            val secondsText = seconds.toString()
            val setCode = item.setCode?.trim()?.ifBlank { null } ?: NORMAL_SET_CODE
            val displayValue = if (setCode == NORMAL_SET_CODE) {
                regularIndex++.toString()
            } else {
                setCode
            }
            val configuredSetType = setTypeSettings.firstOrNull { it.code == setCode }
            val lightModeTextColor = configuredSetType?.lightColor ?: EDIT_HISTORY_SET_TEXT_LIGHT
            val darkModeTextColor = configuredSetType?.darkColor ?: EDIT_HISTORY_SET_TEXT_DARK
            timeSets += EditHistoryTimeSetData(
                setText = displayValue,
                setCode = setCode,
                lightSetColor = lightModeTextColor,
                darkSetColor = darkModeTextColor,
                minutesField = TextFieldValue(
                    text = minutesText,
                    selection = TextRange(minutesText.length)
                ),
                secondsField = TextFieldValue(
                    text = secondsText,
                    selection = TextRange(secondsText.length)
                )
            )
        }
    }

    /**
     * Builds the note block for one exercise. latestUserNote may be the exercise's own userNote,
     * so currentUserNote and latestUserNote can hold the same text.
     */
    private fun convertUserNoteData(
        exercise: Exercise,
        pageIndex: Int,
        exerciseIndex: Int,
        latestUserNote: Note?
    ): EitHistoryExerciseUserNoteUiData {
        // Here the second index is the linear position across all sublists, joined with ".",
        // unlike the row title.
        val userNoteExercise = exercise.transformExerciseName(
            pageIndex,
            exerciseIndex,
            newSeparator = "."
        )
        // currentUserNote is an empty string, not null, when the exercise has no userNote.
        val currentNote = exercise.userNote?.note.orEmpty().replaceLineBreak()
        val latestUserNoteText = latestUserNote?.note?.replaceLineBreak()
        // The date is formatted only when the chosen note has a timestamp; otherwise recentDate is
        // null.
        val latestUserNoteDate = latestUserNote?.timestamp?.let { timestamp ->
            with(Extensions) {
                timestamp.toDateString(DateTimeFormat.NOTES_LOG_WORKOUT_PATTERN)
            }
        }
        return EitHistoryExerciseUserNoteUiData(
            currentUserNote = currentNote,
            latestUserNote = latestUserNoteText,
            recentDate = latestUserNoteDate,
            allNotesPassedJson = gson.toJson(
                NotesAndHistoryInputData(
                    exerciseId = exercise.exerciseId,
                    exerciseIndex = exerciseIndex,
                    exerciseCode = exercise.code,
                    exerciseName = userNoteExercise
                )
            )
        )
    }
}
