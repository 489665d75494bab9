/*
 * Exposes the view model's category fetch as a plain no-argument function value.
 */
package com.dranelia.method.ui.quickstartworkout.component.bottomsheet.createworkout

class CategoriesFetcher(
    private val viewModel: QSWCreateWorkoutViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.fetchCategories()
    }
}
