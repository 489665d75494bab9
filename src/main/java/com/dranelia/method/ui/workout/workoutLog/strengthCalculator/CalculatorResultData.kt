/*
 * Builds the strength calculator's input from three kinds of exercise data. Each factory copies an
 * id and a name and reduces the weight unit to a kilogram flag.
 */
package com.dranelia.method.ui.workout.workoutLog.strengthCalculator

import androidx.compose.runtime.Stable
import com.dranelia.method.model.Exercise
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData

@Stable
data class CalculatorResultData(
    val exerciseIndex: Int = 0,
    val exerciseId: Int?,
    val exerciseName: String?,
    val isKgUnitSelected: Boolean
) {
    companion object {
        fun from(strengthExerciseUiData: EditHistoryExerciseItemData, exerciseIndex: Int): CalculatorResultData {
            val id = strengthExerciseUiData.exerciseId
            val name = strengthExerciseUiData.originalName
            // True only for WeightUnit.KG; any other unit yields false.
            val isKgUnitSelected = strengthExerciseUiData.weightUnit == WeightUnit.KG
            return CalculatorResultData(exerciseIndex, id, name, isKgUnitSelected)
        }
        fun from(exercise: Exercise): CalculatorResultData {
            val exerciseId: Int? = exercise.exerciseId
            val exerciseName: String? = exercise.exerciseName
            val isKgUnitSelected: Boolean = exercise.isKgUnit()
            // Named arguments leave out exerciseIndex, so a result built from an Exercise always
            // carries index 0.
            return CalculatorResultData(exerciseId = exerciseId, exerciseName = exerciseName, isKgUnitSelected = isKgUnitSelected)
        }

        fun from(exercise: QSWExerciseUiData, exerciseIndex: Int): CalculatorResultData {
            // Declared as a non-null Int here, so results built from quick-start exercises always
            // have an exerciseId.
            val exerciseId: Int  = exercise.id
            val exerciseName: String? = exercise.name
            val isKgUnitSelected: Boolean = exercise.weightUnit == WeightUnit.KG
            return CalculatorResultData(exerciseIndex, exerciseId, exerciseName, isKgUnitSelected)
        }
    }
}
