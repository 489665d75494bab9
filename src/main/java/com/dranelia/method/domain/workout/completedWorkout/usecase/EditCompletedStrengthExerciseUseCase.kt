/*
 * Applies edits to the reps, weight and weight unit of a strength exercise in a completed workout,
 * writing each change to two places: the Workout logic model and the UI model held in a
 * MutableStateFlow. Each method first validates or normalizes the input and changes the matching
 * logic set or exercise data in place. It then looks up the UI exercise, copies it with the
 * changed set or unit, and passes it to updateExercisesData. The logic write happens before the UI
 * lookup, so a missing UI exercise still leaves the logic change in place. Reps and weight edits
 * bump renderMutableId, while a unit change rebuilds the calculator JSON instead.
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase

import androidx.compose.ui.text.input.TextFieldValue
import com.dranelia.method.common.dataHelper.extensions.primitiveData.formatTwoDecimalDigit
import com.dranelia.method.common.dataHelper.extensions.primitiveData.isNotBlankAndInvalidNumber
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseStrengthUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.EditCompletedWorkoutUiModel
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.CalculatorResultData
import com.google.gson.Gson
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Gson is used only to serialize calculator result data when the weight unit changes.
 */
class EditCompletedStrengthExerciseUseCase @Inject constructor(
    private val gson: Gson,
    @Named("EditCompletedWorkout")
    private val uiDataUseCase: EditCompletedWorkoutUiDataUseCase,
    @Named("EditCompletedWorkout")
    private val logicDataUseCase: EditCompletedWorkoutLogicDataUseCase,
) {

    fun updateReps(
        newValue: TextFieldValue,
        workoutData: Workout?,
        mutableStateFlowUiExercises: MutableStateFlow<EditCompletedWorkoutUiModel>,
        exerciseUIData: ECWExerciseStrengthUiModel,
        setIndex: Int
    ) {
        // Trimmed text that fails isNotBlankAndInvalidNumber is rejected, and empty text passes
        // through unchanged. Other text is round-tripped through Long, so "007" becomes "7", and a
        // value too large for Long also rejects the edit. A rejected edit returns before either
        // model is touched.
        val newRepValue = newValue.text.trim().let { text ->
            if (text.isNotBlankAndInvalidNumber()) null
            else if (text.isEmpty()) text
            else text.toLongOrNull()?.toString()
        } ?: return

        val originalSet = logicDataUseCase.getOriginalStrengthSetById(
            workoutData = workoutData,
            exerciseUIData = exerciseUIData,
            setIndex = setIndex
        )

        // The logic set is mutated in place before the UI lookup below, so this value stays even
        // if that lookup returns null; a null set is skipped without error.
        originalSet?.total_reps = newRepValue

        // Update UI data
        val currentExerciseUIData = uiDataUseCase.getUIStrengthExerciseById(
            exercises = mutableStateFlowUiExercises.value.list,
            exerciseUIData = exerciseUIData,
        ) ?: return

        // Only the set at setIndex is replaced. An index outside the list changes no set, but the
        // exercise is still copied with a bumped renderMutableId.
        val updatedSets = currentExerciseUIData.sets.mapIndexed { index, set ->
            if (index == setIndex) {
                set.copy(
                    totalRepsFieldValue = set.totalRepsFieldValue.copy(
                        text = newRepValue,
                        selection = newValue.selection
                    )
                )
            } else {
                set
            }
        }

        // renderMutableId rises by one on every accepted edit, including one whose normalized text
        // equals the old text.
        val updatedExercise = currentExerciseUIData.copy(
            sets = updatedSets,
            renderMutableId = currentExerciseUIData.renderMutableId + 1,
        )
        uiDataUseCase.updateExercisesData(
            exercisesStateFlow = mutableStateFlowUiExercises,
            updatedExercise = updatedExercise,
        )
    }

    fun updateWeight(
        newValue: TextFieldValue,
        workoutData: Workout?,
        uiDataStateFlow: MutableStateFlow<EditCompletedWorkoutUiModel>,
        exerciseUiData: ECWExerciseStrengthUiModel,
        setIndex: Int,
    ) {
        // A null result rejects the edit and leaves both models untouched, while an empty string
        // clears the value.
        val repsAndWeight: String = newValue.text.getValidInputMeasurement() ?: return
        // Logic data gets the value passed through formatTwoDecimalDigit, while the UI field below
        // keeps repsAndWeight as typed; text that will not parse as a Float is stored as an empty
        // string.
        val formattedNewLockedRepsWeight = if (repsAndWeight == "") {
            ""
        } else {
            repsAndWeight.toFloatOrNull()?.formatTwoDecimalDigit() ?: ""
        }

        // Update logic data
        val originalSet = logicDataUseCase.getOriginalStrengthSetById(
            workoutData = workoutData,
            exerciseUIData = exerciseUiData,
            setIndex = setIndex
        )
        originalSet?.total_weights = formattedNewLockedRepsWeight

        // Update UI data
        val currentExerciseUIData = uiDataUseCase.getUIStrengthExerciseById(
            exercises = uiDataStateFlow.value.list,
            exerciseUIData = exerciseUiData,
        ) ?: return

        val updatedSets = currentExerciseUIData.sets.mapIndexed { index, set ->
            if (index == setIndex) {
                set.copy(
                    totalWeightsFieldValue = set.totalWeightsFieldValue.copy(
                        text = repsAndWeight,
                        selection = newValue.selection
                    )
                )
            } else {
                set
            }
        }
        val updatedExercise = currentExerciseUIData.copy(
            sets = updatedSets,
            renderMutableId = currentExerciseUIData.renderMutableId + 1,
        )
        uiDataUseCase.updateExercisesData(
            exercisesStateFlow = uiDataStateFlow,
            updatedExercise = updatedExercise,
        )
    }

    /**
     * Overload that identifies the exercise by its exerciseId and originalName, then delegates.
     */
    fun updateWeightUnit(
        weightUnit: WeightUnit,
        workoutData: Workout?,
        uiDataStateFlow: MutableStateFlow<EditCompletedWorkoutUiModel>,
        exerciseUiData: ECWExerciseStrengthUiModel
    ) = updateWeightUnit(
        weightUnit = weightUnit,
        workoutData = workoutData,
        uiDataStateFlow = uiDataStateFlow,
        exerciseId = exerciseUiData.exerciseId,
        exerciseName = exerciseUiData.originalName,
    )

    fun updateWeightUnit(
        weightUnit: WeightUnit,
        workoutData: Workout?,
        uiDataStateFlow: MutableStateFlow<EditCompletedWorkoutUiModel>,
        exerciseId: Int,
        exerciseName: String?,
    ) {
        // Without a name neither model is looked up, so the call returns with nothing changed.
        if (exerciseName == null) return

        // Update logic data
        val logicData = logicDataUseCase.getExerciseLogicData(workoutData, exerciseId, exerciseName)
        // Stored as the unit's value upper-cased with the default locale. This runs before the UI
        // checks, so it is written even when the UI exercise is missing or already uses this unit.
        logicData?.weightType = weightUnit.value.uppercase(Locale.getDefault())

        // Update UI data
        val exerciseUIData = uiDataUseCase.getUIStrengthExerciseById(
            exercises = uiDataStateFlow.value.list,
            exerciseId = exerciseId,
            exerciseName = exerciseName,
        )
        if (exerciseUIData == null || exerciseUIData.weightUnit == weightUnit) return
        // The unit is copied in first so that CalculatorResultData.from receives an exercise that
        // already carries the new unit. Unlike the reps and weight edits, renderMutableId is not
        // changed here.
        var updatedExercise = exerciseUIData.copy(weightUnit = weightUnit)
        val calculatorResultData = CalculatorResultData.from(updatedExercise)
        val calculatorResultJson = gson.toJson(calculatorResultData)
        updatedExercise = updatedExercise.copy(calculatorResultJson = calculatorResultJson)
        uiDataUseCase.updateExercisesData(
            exercisesStateFlow = uiDataStateFlow,
            updatedExercise = updatedExercise
        )
    }

    /**
     * Checks weight text against the range 0 to maxValue and cuts its decimals to two places. It
     * keeps only the leading run of digits and dots; when that run is blank, as for "kg", it
     * returns "" rather than null. Otherwise the whole receiver must parse as a Float, so "12kg"
     * returns null. Example: "12.345" passes the range check and is cut to "12.34" without
     * rounding.
     */
    private fun String.getValidInputMeasurement(maxValue: Float = 9999.99f): String? {
        val text = this.trim()
        val parsableNumber: String = text.takeWhile { it.isDigit() || it == '.' }
        if (parsableNumber.isBlank()) return ""
        val floatValue = this.toFloatOrNull() ?: return null

        return if (floatValue < 0f || floatValue > maxValue) {
            null
        } else {
            if (parsableNumber.contains(".")) {
                val splitParsableNumber = parsableNumber.split(".")
                if (splitParsableNumber.size == 2 && splitParsableNumber[1].length > 2) {
                    return "${splitParsableNumber[0]}.${splitParsableNumber[1].take(2)}"
                }
            }
            parsableNumber
        }
    }
}
