/*
 * Connects the guide home screen's views, found in the ExploreFragment's view, to a learn list
 * adapter and a search box. The constructor looks these views up at once, so the fragment's view
 * must already exist; if it does not, every field stays null and the presenter does nothing.
 * Pressing the keyboard's search action opens the search screen with the typed text and hides the
 * keyboard. setData sends categories to the adapter.
 */
package com.dranelia.method.ui.learn

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.safeActivityV2
import com.dranelia.method.model.LearnCategory
import com.dranelia.method.utils.Extensions

import java.util.ArrayList

class GuideHomePresenter(var controller: ExploreFragment) {
    private var adapter: LearnListAdapter = LearnListAdapter()
    internal var profileButton: ImageButton? = null
    internal var achievementsButton: ImageButton? = null
    internal var helpButton: ImageButton? = null
    private var searchEditText: EditText? = null
    private var learnRecycleView: RecyclerView? = null

    init {
        initUI()
    }

    private fun initUI() {
        learnRecycleView = controller.view?.findViewById(R.id.rv_learn)
        learnRecycleView?.adapter = adapter
        profileButton = controller.view?.findViewById(R.id.profile_button)
        achievementsButton = controller.view?.findViewById(R.id.calendar_button)
        helpButton = controller.view?.findViewById(R.id.help_button)
        searchEditText = controller.view?.findViewById(R.id.guide_search_edit_text)

        // Only the search IME action is consumed by returning true. Other actions return false, so
        // the default handling still runs.
        searchEditText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                openSearch()
                // The keyboard is closed even when empty text made openSearch skip navigation.
                closeSoftKeyboard(searchEditText)
                true
            } else {
                false
            }
        }
    }

    private fun openSearch() {
        // Navigation happens only when the box holds some text.
        if (searchEditText?.text.toString().isNotEmpty()) {
            val bundle = Bundle()
            // The typed text goes into the navigation bundle under the key searchText.
            bundle.putString("searchText", searchEditText?.text.toString())
            (controller.activity as? MainActivity)?.safeNavigateToId(
                R.id.search_Fragment,
                bundle,
                false
            )
        }
    }

    private fun closeSoftKeyboard(view: EditText?) {
        // This runs only when safeActivityV2 yields an activity; otherwise the keyboard is left as
        // it is.
        controller.safeActivityV2?.let { safeActivity ->
            Extensions.closeSoftKeyboard(safeActivity, view)
        }
    }

    /**
     * initUI already attached this adapter to the RecyclerView, so updating the adapter changes
     * the visible list.
     */
    fun setData(list: ArrayList<LearnCategory>) {
        adapter.updateItems(list)
    }
}
