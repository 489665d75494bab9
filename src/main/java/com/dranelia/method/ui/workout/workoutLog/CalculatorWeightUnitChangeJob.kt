package com.dranelia.method.ui.workout.workoutLog

import android.os.Bundle
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.LoadCalculatorFragment
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.StrengthCalculatorExchangeData

/**
 * A utility class responsible for managing the job of updating the weight unit
 * based on the result returned by the load calculator.
 *
 * @param bundle The [Bundle] containing the data related to the weight unit change.
 * @param viewModel The [LogWorkoutViewModel] instance where the weight unit change will be applied.
 */
internal class CalculatorWeightUnitChangeJob(
    private val bundle: Bundle, private val viewModel: LogWorkoutViewModel
) {
    suspend operator fun invoke() {
        val json = LoadCalculatorFragment.getResultDataJson(bundle)
        // A missing or unparseable result JSON ends the job quietly, leaving every exercise
        // unchanged.
        val data = viewModel.gson.fromJsonOrNull(json, StrengthCalculatorExchangeData::class.java) ?: return
        val exerciseIndex = data.exerciseIndex
        val pageIndex = data.pageIndex
        // An index below zero on either value also aborts, so updateExerciseAt is only reached
        // with non-negative page and exercise indices.
        if (pageIndex < 0 || exerciseIndex < 0) return
        viewModel.updateExerciseAt(pageIndex, exerciseIndex, false, true) {
            // Only weightType changes; the boolean is mapped through WeightUnit.from and stored as
            // its string form.
            it.copy(weightType = WeightUnit.from(data.isKgUnitSelected).toString())
        }
    }
}
