/*
 * Attaches an ItemSubCategoryListAdapter to the subcategory RecyclerView in the fragment's view
 * and forwards each new list to it.
 */
package com.dranelia.method.ui.learn.itemSubcategories

import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.LearnSubcategory

class ItemSubCategoriesPresenter(private val controller: ItemSubCategoriesFragment) {
    private var itemSubCategoriesRecycleView: RecyclerView? = null
    private val subCategoriesAdapter = ItemSubCategoryListAdapter()

    init {
        initUI()
    }

    private fun initUI() {
        // Needs the fragment's view to exist already; without it the lookup yields null and the
        // adapter is never attached.
        itemSubCategoriesRecycleView = controller.view?.findViewById(R.id.rv_item_subcategories)
        itemSubCategoriesRecycleView?.adapter = subCategoriesAdapter
    }

    fun setData(arrayList: ArrayList<LearnSubcategory>?) {
        subCategoriesAdapter.updateItems(arrayList)
    }
}
