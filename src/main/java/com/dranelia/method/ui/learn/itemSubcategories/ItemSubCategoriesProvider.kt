/*
 * Creates the presenter, then observes learnSubcategory with the fragment's view lifecycle, so
 * each new list reaches setData until the view is destroyed.
 */
package com.dranelia.method.ui.learn.itemSubcategories

import com.dranelia.method.ui.learn.ExploreViewModel

class ItemSubCategoriesProvider(
    var controller: ItemSubCategoriesFragment,
    var viewModel: ExploreViewModel
) {

    private var presenter: ItemSubCategoriesPresenter? = null

    init {
        this.presenter = ItemSubCategoriesPresenter(controller)
        initTarget()
    }

    private fun initTarget() {
        val data = viewModel.learnSubcategory
        data.observe(controller.viewLifecycleOwner) {
            presenter?.setData(it)
        }
    }
}
