/*
 * Looks up the search screen's header, loading indicator, no-result text, result list and search
 * field from the fragment's view, then attaches the result adapter to the list. The lookups run
 * only once, during construction. If the fragment has no view at that point, every field stays
 * null.
 */
package com.dranelia.method.ui.learn.search

import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.ui.NestedHeaderView
import com.dranelia.method.ui.learn.subcategories.SubcategoryListAdapter

class ExploreSearchPresenter(
    private val controller : ExploreSearchFragment,
    private val onLoadMore : () -> Unit,
) {
    internal var header: NestedHeaderView? = null
    internal var loadingView: ProgressBar? = null
    internal var noResultTV: TextView? = null
    internal var searchRecycleView: RecyclerView? = null
    internal var searchEditText: EditText? = null

    /**
     * This is created before the init block runs, because property initializers and init blocks
     * execute in declaration order, so initUI can attach it.
     */
    internal var adapter: SubcategoryListAdapter = SubcategoryListAdapter(controller, onLoadMore = onLoadMore)

    init {
        initUI()
    }

    private fun initUI() {
        header = controller.view?.findViewById(R.id.nestedHeaderView)
        searchRecycleView = controller.view?.findViewById(R.id.rv_search)
        searchEditText = controller.view?.findViewById(R.id.search_edit_text)
        loadingView = controller.view?.findViewById(R.id.loading_view)
        noResultTV = controller.view?.findViewById(R.id.tv_no_result)
        searchRecycleView?.adapter = adapter
    }

}
