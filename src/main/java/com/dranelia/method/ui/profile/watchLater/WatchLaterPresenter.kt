/*
 * Connects a fragment's RecyclerView to a post list adapter and asks for more pages as the user
 * scrolls near the end. The constructor needs the controller's view to exist: it finds the
 * recycler view, attaches the adapter, then adds an endless-scroll listener that calls the
 * controller's provider. setData replaces the adapter's contents with the full list.
 */
package com.dranelia.method.ui.profile.watchLater

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.Post
import com.dranelia.method.ui.learn.subcategories.SubcategoryListAdapter
import unnamed.NPEndlessRecyclerViewScrollListener

class WatchLaterPresenter(controller: WatchLaterListFragment) {
    private var recycleView: RecyclerView? = null
    private var adapter: SubcategoryListAdapter = SubcategoryListAdapter(controller, onLoadMore = {})
    internal var controller: WatchLaterListFragment
    lateinit var scrollListener: NPEndlessRecyclerViewScrollListener

    init {
        this.controller = controller
        initUI()
        initTarget()
    }

    private fun initUI() {
        recycleView = controller.view?.findViewById<RecyclerView>(R.id.recycler_view)
        recycleView?.adapter = adapter
    }

    private fun initTarget() {
        // The recycler view must exist and already have a LinearLayoutManager, otherwise this cast
        // throws.
        scrollListener = object : NPEndlessRecyclerViewScrollListener(recycleView?.layoutManager as LinearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // The listener's page number is shifted by one before the request, and the
                // provider appends the results for any page above 1.
                controller.provider?.loadData(page + 1)
            }
        }
        recycleView?.addOnScrollListener(scrollListener)
    }

    fun setData(posts: ArrayList<Post>?) {
        // The whole accumulated list is passed on every call, always tagged as page 1, and a null
        // list becomes empty.
        adapter.updateItems(posts.orEmpty(), page = 1)
    }
}
