/*
 * Handles edits to strength exercises in a completed workout: reps, weight and weight unit. Each
 * method validates or builds the new value and writes it into the stored workout through the logic
 * use case. It reports any non-null workout through onWorkoutUpdated, then returns a copy of the
 * exercise UI data. A null return from updateReps or updateWeight means the input was rejected,
 * and the caller should keep the old field state.
 */
package com.dranelia.method.domain.usecase.workout.completedWorkout

import androidx.compose.ui.text.input.TextFieldValue

import com.dranelia.method.common.dataHelper.extensions.primitiveData.formatTwoDecimalDigit
import com.dranelia.method.common.dataHelper.extensions.primitiveData.isNotBlankAndInvalidNumber
import com.dranelia.method.model.StrengthSetData
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryStrengthSetUiData
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.StrengthCalculatorExchangeData
import com.google.gson.Gson

import java.util.Locale

import javax.inject.Inject

import kotlinx.collections.immutable.toImmutableList

class EditHistoryStrengthExerciseUseCase @Inject constructor(
    private val gson: Gson,
    private val logicDataUseCase: EditCompletedWorkoutLogicDataUseCase,
) {

    fun updateReps(
        exerciseUIData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        setIndex: Int,
        workoutData: Workout?,
        newValue: TextFieldValue,
        onWorkoutUpdated: (Workout) -> Unit,
    ): EditHistoryExerciseItemData? {
        // Inside apply, text and selection refer to newValue.
        newValue.apply {
            val trimmedText = text.trim()
            // Non-blank text that fails the number check rejects the whole edit.
            val isInvalid = trimmedText.isNotBlankAndInvalidNumber
            if (isInvalid) return null

            // Empty text stays empty so the field can be cleared. Other text is parsed as a Long
            // and printed again, so "007" becomes "7", and a value too large for Long gives null
            // and a rejection.
            val reps = if (trimmedText.isEmpty()) trimmedText else trimmedText.toLongOrNull()?.toString()
            reps ?: return null

            val workoutUpdated =
                logicDataUseCase.getOriginalStrengthSetById(workoutData, exerciseIndex, setIndex) {
                    it.copy(totalReps = reps)
                }
            workoutUpdated?.let { onWorkoutUpdated(it) }

            val newSets = mutableListOf<EditHistoryStrengthSetUiData>()
            exerciseUIData.strengthSets.forEachIndexed { currentIndex, strengthSetUiData ->
                if (currentIndex == setIndex) {
                    // The field gets the normalized reps text but keeps the cursor and selection
                    // from the raw input.
                    newSets += strengthSetUiData.copy(
                        totalRepsFieldValue = strengthSetUiData.totalRepsFieldValue.copy(
                            text = reps,
                            selection = selection,
                        )
                    )
                } else {
                    newSets += strengthSetUiData
                }
            }

            return exerciseUIData.copy(strengthSets = newSets.toImmutableList())
        }
    }

    fun updateWeight(
        exerciseUiData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        setIndex: Int,
        newValue: TextFieldValue,
        workoutData: Workout?,
        onWorkoutUpdated: (Workout) -> Unit,
    ): EditHistoryExerciseItemData? {
        // Returns null when the input is rejected and "" when it is cleared.
        val value = getValidInputMeasurement(newValue.text) ?: return null
        // The stored weight is the parsed float run through formatTwoDecimalDigit, or "" when the
        // validated text does not parse, for example "" or ".".
        val weightNumericValue = value.toFloatOrNull()?.formatTwoDecimalDigit() ?: ""

        val workoutUpdated =
            logicDataUseCase.getOriginalStrengthSetById(workoutData, exerciseIndex, setIndex) {
                it.copy(total_weights = weightNumericValue)
            }
        workoutUpdated?.let { onWorkoutUpdated(it) }

        val newSets = mutableListOf<EditHistoryStrengthSetUiData>()
        exerciseUiData.strengthSets.forEachIndexed { currentIndex, strengthSet ->
            if (currentIndex == setIndex) {
                // The field shows the validated text, not the formatted number stored in the
                // workout.
                newSets += strengthSet.copy(
                    totalWeightsFieldValue = strengthSet.totalWeightsFieldValue.copy(
                        text = value,
                        selection = newValue.selection,
                    )
                )
            } else {
                newSets += strengthSet
            }
        }

        return exerciseUiData.copy(strengthSets = newSets.toImmutableList())
    }

    fun updateWeightUnit(
        exerciseUiData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        weightUnit: WeightUnit,
        workoutData: Workout?,
        onWorkoutUpdated: (Workout) -> Unit,
    ): EditHistoryExerciseItemData {

        val workoutUpdated = logicDataUseCase.updateExerciseAt(workoutData, exerciseIndex) {
            // The unit is stored as the upper-cased unit value, using the device's default locale.
            it.copy(
                weightType = weightUnit.value.uppercase(Locale.getDefault())
            )
        }
        workoutUpdated?.let { onWorkoutUpdated(it) }

        val newExerciseUiData = exerciseUiData.copy(weightUnit = weightUnit)
        // The calculator JSON is built from the copy that already holds the new unit, so it
        // reflects the change.
        val strengthCalculatorJson =
            gson.toJson(StrengthCalculatorExchangeData.from(newExerciseUiData, exerciseIndex))

        return newExerciseUiData.copy(calculatorDataJson = strengthCalculatorJson)
    }

    /**
     * Get valid input in decimal float like 22.99 or Int 45. except negative(-) number.
     * @param text unvalidated measurements input
     * @return Null for invalid input. else new float number.
     */
    private fun getValidInputMeasurement(
        text: String,
        maxValue: Float = 9999.99f,
    ): String? {
        // Truncates at the first character that is neither a digit nor a dot: "12.5kg" becomes
        // "12.5".
        var measurement = text.trim()
        for (i in measurement.indices) {
            val c = measurement[i]
            if (c.isDigit() || c == '.') continue
            measurement = measurement.substring(0, i)
            break
        }

        // Blank input means the field was cleared, which is a valid result distinct from null.
        if (measurement.isBlank()) return ""

        // null if invalid float or out of range
        val floatValue = text.toFloatOrNull()?.takeIf {
            !(it < 0 || it > maxValue)
        } ?: return null

        // only two decimal digits are kept.
        if (measurement.contains(".")) {
            val split = measurement.split(".")
            // Extra decimals are cut, not rounded: "22.999" becomes "22.99".
            if (split.size == 2 && split[1].length > 2) {
                val rightSide = split[1].take(2)
                measurement = "${split[0]}.${rightSide}"
            }
        }

        return measurement
    }
}
