/*
 * Applies a load-calculator result to one exercise. The bundle's JSON is parsed into exchange
 * data, and its unit flag picks KG or LBS. The strength use case then updates the exercise at the
 * given index, replacing the view model's workout data through its callback before the screen list
 * is refreshed.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import android.os.Bundle
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.LoadCalculatorFragment
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.StrengthCalculatorExchangeData

internal fun EditWorkoutHistoryViewModel.handleCalculatorResult(bundle: Bundle) {
    val resultJson = LoadCalculatorFragment.getResultDataJson(bundle) ?: return
    val exchangeData =
        gson.fromJsonOrNull(resultJson, StrengthCalculatorExchangeData::class.java) ?: return

    val exIndex = exchangeData.exerciseIndex
    val newUnit =
        if (exchangeData.isKgUnitSelected) WeightUnit.KG else WeightUnit.LBS

    val currentExercises = screenState.value.exercises
    // An index outside the current list ends silently with no change, as does a missing or
    // unparsable result.
    val currentExercise = currentExercises.getOrNull(exIndex) ?: return

    val updated = strengthExerciseUseCase.updateWeightUnit(
        exerciseUiData = currentExercise,
        exerciseIndex = exIndex,
        weightUnit = newUnit,
        workoutData = _workoutData,
        onWorkoutUpdated = { _workoutData = it },
    ) ?: return

    updateExerciseAt(updated, exIndex)
}
