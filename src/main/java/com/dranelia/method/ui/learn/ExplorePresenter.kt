/*
 * Binds the Explore layout's widgets: at construction it looks up the recycler, three header
 * buttons and the search field from the fragment's view, attaches the list adapter and handles
 * search submission. The buttons are internal so ExploreProvider can attach their click listeners
 * after construction. Category data arrives through setData.
 */
package com.dranelia.method.ui.learn

import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.model.LearnCategory
import com.dranelia.method.utils.Extensions

/**
 * Must be constructed after the fragment's view exists, since initUI runs in init and every lookup
 * goes through controller.view; otherwise every view field stays null.
 */
class ExplorePresenter(var controller: ExploreFragment) {

    internal var profileButton: ImageButton? = null
    internal var calendarButton: ImageButton? = null
    internal var helpButton: ImageButton? = null
    private var learnRecycleView: RecyclerView? = null
    private var searchEditText: EditText? = null
    private val adapter = LearnListAdapter()

    init {
        initUI()
    }

    private fun initUI() {
        learnRecycleView = controller.view?.findViewById(R.id.rv_learn)
        learnRecycleView?.adapter = adapter

        profileButton = controller.view?.findViewById(R.id.profile_button)
        calendarButton = controller.view?.findViewById(R.id.calendar_button)
        helpButton = controller.view?.findViewById(R.id.help_button)

        searchEditText = controller.view?.findViewById(R.id.guide_search_edit_text)
        // Only IME_ACTION_SEARCH is consumed by returning true; any other action returns false and
        // keeps the default handling.
        searchEditText?.setOnEditorActionListener { _: TextView, i: Int, _: KeyEvent? ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                openSearch()
                // The keyboard is closed even when the text is empty and no navigation happens.
                closeSoftKeyboard(searchEditText)
                return@setOnEditorActionListener true
            }
            false
        }
    }

    private fun openSearch() {
        // Navigates only when there is text, passing it under the key "searchText" to the search
        // fragment.
        if ((searchEditText?.text.toString()).isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("searchText", searchEditText?.text.toString())
            (controller.activity as? MainActivity)?.safeNavigateToId(R.id.search_Fragment, bundle, true)
        }
    }

    private fun closeSoftKeyboard(view: EditText?) {
        // Skips closing the keyboard when getSafeActivityV2 returns null.
        controller.getSafeActivityV2()?.let {
            Extensions.closeSoftKeyboard(it, view)
        }
    }

    /**
     * Replaces the recycler's items with the given categories.
     */
    fun setData(categories: ArrayList<LearnCategory>) {
        adapter.updateItems(categories)
    }
}
