/*
 * Fixes the exercise index of the weight-update callback, so callers pass only the set index and
 * the edited TextFieldValue, which is forwarded unchanged.
 */
package com.dranelia.method.ui.quickstartworkout.component

import androidx.compose.ui.text.input.TextFieldValue

private class UpdateSetWeightAction(
    private val onUpdateSetWeight: (exerciseIndex: Int, setIndex: Int, newValue: TextFieldValue) -> Unit,
    private val exerciseIndex: Int
) : (Int, TextFieldValue) -> Unit {

    override fun invoke(setIndex: Int, newValue: TextFieldValue) =
        onUpdateSetWeight(exerciseIndex, setIndex, newValue)
}
