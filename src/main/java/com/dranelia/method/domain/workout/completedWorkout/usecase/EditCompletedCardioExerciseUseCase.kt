/*
 * Applies edits to the minutes or seconds field of a completed cardio exercise. Each update trims
 * and validates the typed text, then finds the exercise in the current UI list. It combines the
 * edited field with the other field's stored text into a total via the converter and writes that
 * total into the workout's logic data. Finally it replaces the UI exercise's first set with the
 * new text and caret selection and pushes it into the state flow. Invalid input, or an exercise
 * missing from the UI list, returns before anything changes, so the text field keeps its previous
 * value.
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase

import androidx.compose.ui.text.input.TextFieldValue
import com.dranelia.method.common.dataHelper.extensions.primitiveData.isNotBlankAndInvalidNumber
import com.dranelia.method.common.dataHelper.extensions.primitiveData.isNotBlankAndInvalidSecond
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseCardioUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.EditCompletedWorkoutUiModel
import javax.inject.Named
import kotlinx.coroutines.flow.MutableStateFlow

class EditCompletedCardioExerciseUseCase(
    @Named("EditCompletedWorkout") private val secondsTotalConverterUseCase: SecondsTotalConverterUseCase,
    @Named("EditCompletedWorkout") private val uiDataUseCase: EditCompletedWorkoutUiDataUseCase,
    @Named("EditCompletedWorkout") private val logicDataUseCase: EditCompletedWorkoutLogicDataUseCase,
    @Named("EditCompletedWorkout") private val stringUseCase: EditCompletedWorkoutStringUseCase,
) {
    fun updateTimeField(
        newMinuteFieldValue: TextFieldValue,
        uiDataStateFlow: MutableStateFlow<EditCompletedWorkoutUiModel>,
        workoutData: Workout?,
        exerciseUiData: ECWExerciseCardioUiModel
    ) {
        val newValueStr = newMinuteFieldValue.text.trim()
        // Blank text passes this check, so clearing the field still updates both the total and the
        // UI.
        if (newValueStr.isNotBlankAndInvalidNumber()) return

        val seconds = uiDataUseCase.getCardioExerciseBy(
            exerciseList = uiDataStateFlow.value.list,
            exerciseUiData = exerciseUiData
        )?.let {
            // Typing "3" into minutes pairs it with the seconds text already in the first set, for
            // example "20". An empty string is used when the exercise has no set.
            secondsTotalConverterUseCase.invoke(
                minutes = newValueStr,
                seconds = it.sets.firstOrNull()?.secondsFieldValue?.text ?: ""
            )
        } ?: return

        // The exercise is looked up again from the flow's current value to get the copy that will
        // be modified.
        val cardioExerciseUpdated = uiDataUseCase.getCardioExerciseBy(
            exerciseList = uiDataStateFlow.value.list,
            exerciseUiData = exerciseUiData
        )?.let {
            // The logic-data exercise is updated in place on the passed Workout. If no logic-data
            // exercise is found, only the UI text changes.
            logicDataUseCase.getExerciseLogicData(
                workout = workoutData,
                exercise = exerciseUiData
            )?.also {
                it.cardioTotalPhaseCompletedTime = seconds
            }

            // Here `it` is the UI exercise, not the logic-data exercise shadowed inside the also
            // block above.
            it.copy(
                sets = listOfNotNull(
                    it.sets.firstOrNull()?.let { set ->
                        set.copy(
                            minutesFieldValue = set.minutesFieldValue.copy(
                                text = stringUseCase.removeDuplicatedLeadingZeros(newValueStr),
                                selection = newMinuteFieldValue.selection
                            )
                        )
                    },
                )
            )
        } ?: return

        // Writes the updated exercise back into the UI state flow.
        uiDataUseCase.updateExercisesData(uiDataStateFlow, cardioExerciseUpdated)
    }

    fun updateSecondField(
        newSecondFieldValue: TextFieldValue,
        uiDataStateFlow: MutableStateFlow<EditCompletedWorkoutUiModel>,
        workoutData: Workout?,
        exerciseUiData: ECWExerciseCardioUiModel
    ) {
        val newValueStr = newSecondFieldValue.text.trim()
        // Uses the seconds-specific check rather than the general number check used for minutes.
        if (newValueStr.isNotBlankAndInvalidSecond()) return

        val totalSeconds = uiDataUseCase.getCardioExerciseBy(
            exerciseList = uiDataStateFlow.value.list,
            exerciseUiData = exerciseUiData
        )?.let {
            // Mirrors the minutes path, with the stored minutes text combined with the new
            // seconds.
            secondsTotalConverterUseCase.invoke(
                minutes = it.sets.firstOrNull()?.minutesFieldValue?.text ?: "",
                seconds = newValueStr
            )
        } ?: return

        val cardioExerciseUpdated = uiDataUseCase.getCardioExerciseBy(
            exerciseList = uiDataStateFlow.value.list,
            exerciseUiData = exerciseUiData
        )?.let {
            logicDataUseCase.getExerciseLogicData(
                workout = workoutData,
                exercise = exerciseUiData
            )?.also {
                it.cardioTotalPhaseCompletedTime = totalSeconds
            }

            it.copy(
                sets = listOfNotNull(
                    it.sets.firstOrNull()?.let { set ->
                        set.copy(
                            secondsFieldValue = set.secondsFieldValue.copy(
                                text = stringUseCase.removeDuplicatedLeadingZeros(newValueStr),
                                selection = newSecondFieldValue.selection
                            )
                        )
                    },
                )
            )
        } ?: return

        uiDataUseCase.updateExercisesData(uiDataStateFlow, cardioExerciseUpdated)
    }
}
