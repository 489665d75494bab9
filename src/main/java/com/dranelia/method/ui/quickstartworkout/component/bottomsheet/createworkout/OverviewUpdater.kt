/*
 * Function-value adapter that forwards each new overview text field value to the view model's form
 * state.
 */
package com.dranelia.method.ui.quickstartworkout.component.bottomsheet.createworkout

import androidx.compose.ui.text.input.TextFieldValue

class OverviewUpdater(
    private val viewModel: QSWCreateWorkoutViewModel
) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        viewModel.updateOverview(newValue)
    }
}
