/*
 * Carries an exercise's page and list position, its id, its name and its kg/lbs choice between the
 * workout screens and the load calculator as a Gson payload. One of three factories builds it,
 * depending on the source model. Positions that a factory does not supply keep their defaults: -1
 * for pageIndex and 0 for exerciseIndex.
 */
package com.dranelia.method.ui.workout.workoutLog.strengthCalculator

import com.dranelia.method.model.Exercise
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData

data class StrengthCalculatorExchangeData(
    val pageIndex: Int = -1,
    val exerciseIndex: Int = 0,
    val exerciseId: Int?,
    val exerciseName: String?,
    val isKgUnitSelected: Boolean,
) {
    companion object {
        /**
         * Exercise entries supply only a page, so exerciseIndex stays 0, and the kg flag comes
         * from isKgUnit.
         */
        fun from(exercise: Exercise, pageIndex: Int): StrengthCalculatorExchangeData {
            return StrengthCalculatorExchangeData(
                pageIndex = pageIndex,
                exerciseId = exercise.exerciseId,
                exerciseName = exercise.exerciseName,
                isKgUnitSelected = exercise.isKgUnit(),
            )
        }

        /**
         * Edit-history entries have no page, so pageIndex stays -1, and the original name is used
         * rather than a display name.
         */
        fun from(
            strengthExerciseUiData: EditHistoryExerciseItemData,
            exerciseIndex: Int,
        ): StrengthCalculatorExchangeData {
            return StrengthCalculatorExchangeData(
                exerciseIndex = exerciseIndex,
                exerciseId = strengthExerciseUiData.exerciseId,
                exerciseName = strengthExerciseUiData.originalName,
                isKgUnitSelected = strengthExerciseUiData.weightUnit == WeightUnit.KG,
            )
        }

        /**
         * Quick-start entries supply both positions, and any unit other than KG is sent as false.
         */
        fun from(
            pageIndex: Int,
            exerciseIndex: Int,
            exercise: QSWExerciseUiData,
        ): StrengthCalculatorExchangeData {
            return StrengthCalculatorExchangeData(
                pageIndex = pageIndex,
                exerciseIndex = exerciseIndex,
                exerciseId = exercise.id,
                exerciseName = exercise.name,
                isKgUnitSelected = exercise.weightUnit == WeightUnit.KG,
            )
        }
    }
}
