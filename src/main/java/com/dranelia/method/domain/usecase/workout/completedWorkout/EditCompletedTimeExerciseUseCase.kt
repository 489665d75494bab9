/*
 * Applies an edit to the minute or second text of one timed set in a completed-workout history
 * item. Each update validates the trimmed text and finds the set by setIndex. It converts the new
 * text together with that set's other field into a time. logicDataUseCase then builds a Workout
 * with the set's completedTime replaced, which is handed to onWorkoutUpdated. Finally the UI
 * item's timeSets are rebuilt with only the edited field changed. A failure before the workout
 * update returns null without calling the callback.
 */
package com.dranelia.method.domain.usecase.workout.completedWorkout

import androidx.compose.ui.text.input.TextFieldValue
import com.dranelia.method.common.dataHelper.extensions.primitiveData.isNotBlankAndInvalidSecond
import com.dranelia.method.model.TimeSetData
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryTimeSetData
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList

class EditCompletedTimeExerciseUseCase @Inject constructor(
    private val secondsTotalConverterUseCase: SecondsTotalConverterUseCase,
    private val logicDataUseCase: EditCompletedWorkoutLogicDataUseCase,
    private val stringUseCase: EditCompletedWorkoutStringUseCase
) {
    fun updateMinuteField(
        exerciseUiData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        workoutData: Workout?,
        newMinuteFieldValue: TextFieldValue,
        setIndex: Int,
        onWorkoutUpdated: (Workout) -> Unit
    ): EditHistoryExerciseItemData? {
        val newMinuteValue = newMinuteFieldValue.text.trim()
        // Non-blank text that fails number validation is rejected; blank text passes, so the field
        // can be cleared.
        if (stringUseCase.isNotBlankAndInvalidNumber(newMinuteValue)) return null

        // An out-of-range setIndex, for example 3 when sets exist only at indices 0 to 2, returns
        // null here before any workout change.
        val timeSetData = exerciseUiData.timeSets.getOrNull(setIndex) ?: return null
        val time = secondsTotalConverterUseCase.invoke(
            minutesText = newMinuteValue,
            secondsText = timeSetData.secondsField.text
        ) ?: return null
        val updatedWorkout = logicDataUseCase.updateTimeSetAt(
            workoutData = workoutData,
            exerciseIndex = exerciseIndex,
            setIndex = setIndex
        ) { foundSet: TimeSetData ->
            foundSet.copy(completedTime = time)
        }
        // When updateTimeSetAt returns null the callback is skipped, but the UI item is still
        // rebuilt and returned.
        if (updatedWorkout != null) {
            onWorkoutUpdated(updatedWorkout)
        }

        val timeSetList = mutableListOf<EditHistoryTimeSetData>()
        // With sets at indices 0, 1 and 2 and setIndex 1, only set 1 is copied with the new text
        // and selection; sets 0 and 2 are reused unchanged, so list size and order stay the same.
        exerciseUiData.timeSets.forEachIndexed { index, set ->
            if (index == setIndex) {
                timeSetList += set.copy(
                    minutesField = set.minutesField.copy(
                        text = stringUseCase.removeDuplicatedLeadingZeros(newMinuteValue),
                        selection = newMinuteFieldValue.selection
                    )
                )
            } else {
                timeSetList += set
            }
        }
        return exerciseUiData.copy(timeSets = timeSetList.toImmutableList())
    }

    fun updateSecondField(
        exerciseUiData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        workoutData: Workout?,
        newSecondFieldValue: TextFieldValue,
        setIndex: Int,
        onWorkoutUpdated: (Workout) -> Unit
    ): EditHistoryExerciseItemData? {
        val newSecondValue = newSecondFieldValue.text.trim()
        if (newSecondValue.isNotBlankAndInvalidSecond) return null

        val timeSetData = exerciseUiData.timeSets.getOrNull(setIndex) ?: return null
        // Mirrors updateMinuteField with the operands swapped: the set's existing minutes text and
        // the new seconds text feed the converter.
        val time = secondsTotalConverterUseCase.invoke(
            minutesText = timeSetData.minutesField.text,
            secondsText = newSecondValue
        ) ?: return null
        val updatedWorkout = logicDataUseCase.updateTimeSetAt(
            workoutData = workoutData,
            exerciseIndex = exerciseIndex,
            setIndex = setIndex
        ) { foundSet: TimeSetData ->
            foundSet.copy(completedTime = time)
        }
        if (updatedWorkout != null) {
            onWorkoutUpdated(updatedWorkout)
        }

        val timeSetList = mutableListOf<EditHistoryTimeSetData>()
        exerciseUiData.timeSets.forEachIndexed { index, set ->
            if (index == setIndex) {
                timeSetList += set.copy(
                    secondsField = set.secondsField.copy(
                        text = stringUseCase.removeDuplicatedLeadingZeros(newSecondValue),
                        selection = newSecondFieldValue.selection
                    )
                )
            } else {
                timeSetList += set
            }
        }
        return exerciseUiData.copy(timeSets = timeSetList.toImmutableList())
    }
}
