/*
 * Turns a two-argument weight-unit callback into a one-argument function by fixing the exercise
 * index, so the caller supplies only the unit.
 */
package com.dranelia.method.ui.quickstartworkout.component

import com.dranelia.method.ui.setup.WeightUnit

private class ChangeWeightUnitAction(
    private val onChangeWeightUnit: (exerciseIndex: Int, weightUnit: WeightUnit) -> Unit,
    private val exerciseIndex: Int
) : (WeightUnit) -> Unit {

    override fun invoke(weightUnit: WeightUnit) = onChangeWeightUnit(exerciseIndex, weightUnit)
}
