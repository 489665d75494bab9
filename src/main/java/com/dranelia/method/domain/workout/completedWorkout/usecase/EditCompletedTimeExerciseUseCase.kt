/*
 * Applies edits to the minute and second fields of a timed exercise set in a completed workout,
 * keeping the Workout logic model and the UI state flow in step. Each method validates the edited
 * text and reads the other field from the current UI set. It combines both into a total through
 * the seconds converter, writes that total_time into the original set through a replace callback,
 * and then rewrites only the edited field in the UI set and publishes it. All lookups and the
 * conversion must succeed before anything is written. A rejected entry therefore leaves both
 * copies as they were.
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase

import androidx.compose.ui.text.input.TextFieldValue
import com.dranelia.method.common.dataHelper.extensions.primitiveData.isNotBlankAndInvalidSecond
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseTimeSet
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseTimeUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.EditCompletedWorkoutUiModel
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.MutableStateFlow

class EditCompletedTimeExerciseUseCase @Inject constructor(
    @Named("EditCompletedWorkout")
    private val secondsTotalConverterUseCase: SecondsTotalConverterUseCase,
    @Named("EditCompletedWorkout")
    private val uiDataUseCase: EditCompletedWorkoutUiDataUseCase,
    @Named("EditCompletedWorkout")
    private val logicDataUseCase: EditCompletedWorkoutLogicDataUseCase,
    @Named("EditCompletedWorkout")
    private val stringUseCase: EditCompletedWorkoutStringUseCase
) {

    fun updateMinuteField(
        uiDataStateFlow: MutableStateFlow<EditCompletedWorkoutUiModel>,
        workoutData: Workout?,
        newMinuteFieldValue: TextFieldValue,
        exerciseUiData: ECWExerciseTimeUiModel,
        setIndex: Int
    ) {
        val newMinutesText = newMinuteFieldValue.text.trim()
        // Invalid minute text ends the edit with both models unchanged.
        if (stringUseCase.isNotBlankAndInvalidNumber(newMinutesText)) return
        // The current UI set supplies the seconds text, so the total combines the new minutes with
        // the seconds already shown.
        val currentUiSet = uiDataUseCase.getUITimeExerciseSetBy(
            exercises = uiDataStateFlow.value.list,
            exerciseUiData = exerciseUiData,
            setIndex = setIndex
        ) ?: return
        // A null from the converter rejects the edit before any model is written.
        val allSet = secondsTotalConverterUseCase.invoke(
            minutes = newMinutesText,
            seconds = currentUiSet.secondsFieldValue.text
        ) ?: return

        // Update UI data
        val currentExerciseUiData = uiDataUseCase.getUITimeExerciseBy(
            exercises = uiDataStateFlow.value.list,
            exerciseUiData = exerciseUiData
        ) ?: return

        // Update logic data
        logicDataUseCase.replaceOriginalSetTimeValueByIdAndIndex(
            workoutData = workoutData,
            exerciseUiData = exerciseUiData,
            setIndex = setIndex
        ) { originalSet ->
            originalSet.copy(
                total_time = allSet
            )
        }

        // Only the set at setIndex gets new minutes text, with duplicated leading zeros removed,
        // plus the caret selection from the incoming value. The logic total above was computed
        // from newMinutesText before that cleanup.
        val updatedSets: List<ECWExerciseTimeSet> = currentExerciseUiData.sets.mapIndexed { index, set ->
            if (index == setIndex) {
                set.copy(
                    minutesFieldValue = set.minutesFieldValue.copy(
                        text = stringUseCase.removeDuplicatedLeadingZeros(newMinutesText),
                        selection = newMinuteFieldValue.selection
                    )
                )
            } else {
                set
            }
        }

        // Unlike the strength edits, time edits leave renderMutableId unchanged.
        val updatedExercise = currentExerciseUiData.copy(
            sets = updatedSets,
        )

        uiDataUseCase.updateExercisesData(
            exercisesStateFlow = uiDataStateFlow,
            updatedExercise = updatedExercise,
        )
    }

    /**
     * Works like updateMinuteField with the roles swapped: the new seconds are combined with the
     * minutes text currently in the UI set. Its parameter order differs from updateMinuteField, so
     * the two cannot share positional arguments.
     */
    fun updateSecondField(
        newSecondFieldValue: TextFieldValue,
        uiDataStateFlow: MutableStateFlow<EditCompletedWorkoutUiModel>,
        workoutData: Workout?,
        exerciseUiData: ECWExerciseTimeUiModel,
        setIndex: Int
    ) {
        val newSecondText = newSecondFieldValue.text.trim()
        // Seconds use their own validator, isNotBlankAndInvalidSecond, rather than the number
        // check used for minutes.
        if (newSecondText.isNotBlankAndInvalidSecond()) return
        val currentUiSet = uiDataUseCase.getUITimeExerciseSetBy(
            exercises = uiDataStateFlow.value.list,
            exerciseUiData = exerciseUiData,
            setIndex = setIndex
        ) ?: return
        // A converter rejection returns before the logic write, so a refused entry changes neither
        // the stored total_time nor the UI field.
        val allSet = secondsTotalConverterUseCase.invoke(
            minutes = currentUiSet.minutesFieldValue.text,
            seconds = newSecondText
        ) ?: return

        // Update UI data
        val currentExerciseUiData = uiDataUseCase.getUITimeExerciseBy(
            exercises = uiDataStateFlow.value.list,
            exerciseUiData = exerciseUiData
        ) ?: return

        // Update logic data
        logicDataUseCase.replaceOriginalSetTimeValueByIdAndIndex(
            workoutData = workoutData,
            exerciseUiData = exerciseUiData,
            setIndex = setIndex
        ) { originalSet ->
            originalSet.copy(
                total_time = allSet,
            )
        }

        // Only the seconds field of the edited set changes. Its minutes text, already used in the
        // total above, is left as is.
        val updatedSets: List<ECWExerciseTimeSet> = currentExerciseUiData.sets.mapIndexed { index, set ->
            if (index == setIndex) {
                set.copy(
                    secondsFieldValue = set.secondsFieldValue.copy(
                        text = stringUseCase.removeDuplicatedLeadingZeros(newSecondText),
                        selection = newSecondFieldValue.selection
                    )
                )
            } else {
                set
            }
        }

        val updatedExercise = currentExerciseUiData.copy(
            sets = updatedSets,
        )

        uiDataUseCase.updateExercisesData(
            exercisesStateFlow = uiDataStateFlow,
            updatedExercise = updatedExercise,
        )
    }
}
