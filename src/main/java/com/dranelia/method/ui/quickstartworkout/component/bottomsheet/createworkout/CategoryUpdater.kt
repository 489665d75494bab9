/*
 * Function-value adapter: each call passes the chosen category to the view model, which stores it
 * in the form state.
 */
package com.dranelia.method.ui.quickstartworkout.component.bottomsheet.createworkout

import com.dranelia.method.ui.uimodel.quickstartworkout.QSWCategoryUiModel

class CategoryUpdater(
    private val viewModel: QSWCreateWorkoutViewModel
) : (QSWCategoryUiModel) -> Unit {
    override fun invoke(category: QSWCategoryUiModel) {
        viewModel.updateCategory(category)
    }
}
