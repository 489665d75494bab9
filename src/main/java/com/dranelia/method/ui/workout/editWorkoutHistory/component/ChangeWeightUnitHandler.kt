/*
 * Adapts a three-argument weight-unit handler to a one-argument callback by fixing the exercise's
 * data and index when the handler is built.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.component

import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData

private class ChangeWeightUnitHandler(
    private val onChangeWeightUnit: (EditHistoryExerciseItemData, Int, WeightUnit) -> Unit,
    private val exerciseData: EditHistoryExerciseItemData,
    private val exerciseIndex: Int,
) : (WeightUnit) -> Unit {
    /**
     * Only the chosen unit comes from the caller; the rest is fixed at construction.
     */
    override fun invoke(newWeightUnit: WeightUnit) {
        onChangeWeightUnit(exerciseData, exerciseIndex, newWeightUnit)
    }
}
