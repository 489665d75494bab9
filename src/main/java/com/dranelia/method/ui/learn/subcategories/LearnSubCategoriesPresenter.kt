/*
 * Binds the fragment's views by id, attaches a paging list adapter, and pushes each page of posts
 * into it. On the first page it adds a one-shot scroll listener that switches the adapter to
 * fade-in animation after the first real scroll and then removes itself. The header title is set
 * from an HTML-decoded category name.
 */
package com.dranelia.method.ui.learn.subcategories

import android.widget.ImageView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.Post
import com.dranelia.method.ui.NestedHeaderView
import com.google.android.material.progressindicator.CircularProgressIndicator

class LearnSubCategoriesPresenter(
    var controller: ExploreSubCategoriesFragment,
    private val onLoadMore: () -> Unit
) {

    private var subCategoriesRecycleView: RecyclerView? = null
    var loadingView: CircularProgressIndicator? = null
    internal var filterImageview: ImageView? = null
    /**
     * Declared before init, so it already exists when initUI attaches it; onScrollListener is
     * declared after init and is still null at that point, so initUI must not use it.
     */
    private val adapter = SubcategoryListAdapter(controller, onLoadMore = onLoadMore)
    private var nestedHeaderView: NestedHeaderView? = null

    init {
        initUI()
    }

    /**
     * If controller.view is null, every field stays null and later calls do nothing through safe
     * calls.
     */
    private fun initUI() {
        loadingView = controller.view?.findViewById(R.id.loading_view)
        subCategoriesRecycleView = controller.view?.findViewById(R.id.rv_subcategories)
        filterImageview = controller.view?.findViewById(R.id.filter_imageview)
        nestedHeaderView = controller.view?.findViewById(R.id.nestedHeaderView)

        subCategoriesRecycleView?.adapter = adapter
    }

    fun setSubcategoryData(posts: ArrayList<Post>?, currentPage: Int, nextPage: Int) {
        // More pages exist while currentPage < nextPage, e.g. 2 and 3 gives true, 3 and 3 gives
        // false; null posts become an empty list.
        adapter.updateItems(posts ?: emptyList(), currentPage < nextPage, currentPage)

        // Only the first page adds the listener, so later pages do not add it again.
        if (currentPage <= 1) {
            subCategoriesRecycleView?.addOnScrollListener(onScrollListener)
        }
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // RecyclerView also calls onScrolled with zero deltas after layout changes; requiring
            // dy != 0 waits for actual vertical scrolling.
            if (dy != 0) {
                adapter.updateAnimState(ListViewAnimState.FADE_IN)
                removeScrollListener()
            }
        }
    }

    private fun removeScrollListener() {
        subCategoriesRecycleView?.removeOnScrollListener(onScrollListener)
    }

    fun setCategoryName(categoryName: MutableLiveData<String>) {
        nestedHeaderView?.setTitle(HtmlCompat.fromHtml(categoryName.value.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
    }
}
