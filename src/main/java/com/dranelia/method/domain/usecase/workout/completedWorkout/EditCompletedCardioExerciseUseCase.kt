/*
 * Applies an edit to the minute or second text of a cardio exercise in completed-workout history.
 * Each update validates the trimmed text and works only on the first entry of cardioSets. It
 * combines the new text with that set's other field through secondsTotalConverterUseCase and
 * stores the result on the logic data from logicDataUseCase. It then returns a copied UI item
 * carrying the new text and cursor selection. Rejected input, or an item with no cardio sets,
 * yields null and changes nothing.
 */
package com.dranelia.method.domain.usecase.workout.completedWorkout

import androidx.compose.ui.text.input.TextFieldValue
import com.dranelia.method.common.dataHelper.extensions.primitiveData.isNotBlankAndInvalidNumber
import com.dranelia.method.common.dataHelper.extensions.primitiveData.isNotBlankAndInvalidSecond
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryCardioExerciseUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData
import kotlinx.collections.immutable.toImmutableList

class EditCompletedCardioExerciseUseCase(
    private val secondsTotalConverterUseCase: SecondsTotalConverterUseCase,
    private val logicDataUseCase: EditCompletedWorkoutLogicDataUseCase,
    private val stringUseCase: EditCompletedWorkoutStringUseCase
) {
    fun updateTimeField(
        newMinuteFieldValue: TextFieldValue,
        workoutData: Workout?,
        exerciseUiData: EditHistoryExerciseItemData
    ): EditHistoryExerciseItemData? {
        val newMinuteValue = newMinuteFieldValue.text.trim()

        // Blank text passes this check, so clearing the field is accepted; only non-blank text
        // that fails number validation falls through to the null return below.
        if (!newMinuteValue.isNotBlankAndInvalidNumber) {
            // An item with no cardio sets returns null here, before the converter or logic data
            // are touched.
            val cardioSets = exerciseUiData.cardioSets.firstOrNull() ?: return null
            val currentMinute = cardioSets.secondsFieldValue.text.orEmpty()
            // The new minute text is passed first and the first set's seconds-field text second,
            // the same operand order updateSecondField uses.
            val time = secondsTotalConverterUseCase.invoke(newMinuteValue, currentMinute)
            val exerciseLogicData = logicDataUseCase.getExerciseLogicData(
                workoutData,
                exerciseUiData
            )
            // The logic data object is changed in place rather than replaced; if
            // getExerciseLogicData gives null, no time is stored, yet the UI item is still
            // returned.
            exerciseLogicData?.cardioTotalPhaseCompletedTime = time
            val cardioSetList = mutableListOf<EditHistoryCardioExerciseUiData>()
            // The rebuilt list holds only this one edited set, keeping the incoming selection so
            // the cursor stays where the user typed.
            cardioSetList += cardioSets.copy(
                minutesFieldValue = cardioSets.minutesFieldValue.copy(
                    text = stringUseCase.removeDuplicatedLeadingZeros(newMinuteValue),
                    selection = newMinuteFieldValue.selection
                )
            )
            return exerciseUiData.copy(
                cardioSets = cardioSetList.toImmutableList()
            )
        }
        return null
    }

    fun updateSecondField(
        newSecondFieldValue: TextFieldValue,
        workoutData: Workout?,
        exerciseUiData: EditHistoryExerciseItemData
    ): EditHistoryExerciseItemData? {
        val newSecondValue = newSecondFieldValue.text.trim()

        // Same acceptance rule as the minute path, but checked with the seconds validator.
        if (!newSecondValue.isNotBlankAndInvalidSecond) {
            val cardioSets = exerciseUiData.cardioSets.firstOrNull() ?: return null
            val currentSecond = cardioSets.minutesFieldValue.text.orEmpty()
            val time = secondsTotalConverterUseCase.invoke(currentSecond, newSecondValue)
            val exerciseLogicData = logicDataUseCase.getExerciseLogicData(
                workoutData,
                exerciseUiData
            )
            exerciseLogicData?.cardioTotalPhaseCompletedTime = time
            return exerciseUiData.copy(
                cardioSets = mutableListOf<EditHistoryCardioExerciseUiData>()
                    .apply {
                        add(
                            cardioSets.copy(
                                secondsFieldValue = cardioSets.secondsFieldValue.copy(
                                    text = stringUseCase.removeDuplicatedLeadingZeros(
                                        newSecondValue
                                    ),
                                    selection = newSecondFieldValue.selection
                                )
                            )
                        )
                    }
                    .toImmutableList()
            )
        }
        return null
    }
}
