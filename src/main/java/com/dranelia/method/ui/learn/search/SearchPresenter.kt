/*
 * Looks up the search screen's list and text field and attaches a subcategory adapter to the list.
 * It then pushes post lists into that adapter and shows a short toast when a search returns
 * nothing.
 */
package com.dranelia.method.ui.learn.search

import android.widget.EditText
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.R
import com.dranelia.method.model.Post
import com.dranelia.method.ui.learn.subcategories.SubcategoryListAdapter

class SearchPresenter(
    var controller: SearchFragment
) {
    internal var searchRecycleView: RecyclerView? = null

    internal var searchEditText: EditText? = null

    /**
     * The adapter is created before init runs, so initUI can attach it to the list straight away.
     */
    internal var adapter = SubcategoryListAdapter(controller)

    init {
        initUI()
    }

    /**
     * Reads controller.view at construction time, so the presenter must be built after the
     * fragment's view exists; otherwise both views stay null and the adapter is never attached.
     */
    private fun initUI() {
        searchRecycleView = controller.view?.findViewById(R.id.rv_search)
        searchEditText = controller.view?.findViewById(R.id.search_edit_text)
        searchRecycleView?.adapter = adapter
    }

    fun setSearchData(posts: ArrayList<Post>?) {
        adapter.updateItems(posts)
    }

    fun showNothingFound() {
        // No toast is shown when the fragment is detached and has no context.
        controller.context?.let {
            Toast.makeText(it, "No posts found", Toast.LENGTH_SHORT).show()
        }
    }
}
