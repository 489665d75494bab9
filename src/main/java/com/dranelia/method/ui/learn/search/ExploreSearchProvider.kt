/*
 * Links the search screen's views to its view model in both directions. Construction builds the
 * presenter, which finds the views, and then attaches listeners. Typed text and the keyboard
 * search action go to the view model. Two lifecycle-bound flow collectors push the stored search
 * text back into the field and switch between the loading, empty, error and result views according
 * to the screen state. Every view access goes through the nullable presenter, so after dispose
 * these callbacks reach no views.
 */
package com.dranelia.method.ui.learn.search

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.ui.learn.subcategories.ListViewAnimState
import com.dranelia.method.ui.learn.subcategories.SubcategoryListAdapter
import com.dranelia.method.utils.Extensions

class ExploreSearchProvider(
    var controller: ExploreSearchFragment,
    var viewModel: ExploreSearchViewModel
) {
    private var presenter: ExploreSearchPresenter? = null
    /**
     * This stays false until one second after the first search text state is applied. Text changes
     * in that window, including those made by setText in the collector, are not sent to the view
     * model.
     */
    private var isAllowedUpdateSearchField : Boolean = false

    /** Switches the list to the fade-in animation once the user scrolls, then detaches itself. */
    private val onScrollListener = object: RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Only vertical movement counts; a callback with dy 0 leaves the listener attached.
            if(dy != 0) {
                presenter?.adapter?.updateAnimState(state = ListViewAnimState.FADE_IN)
                removeScrollListener()
            }
        }
    }

    init {
        // Building the presenter also looks up the views, so the fragment's view must already
        // exist or every view reference stays null.
        presenter = ExploreSearchPresenter(
            controller,
            onLoadMore = {
                viewModel.loadMore()
            }
        )

        viewModel.correctSearchFieldCursor()
        initTargets()
    }

    private fun initTargets() {
        presenter?.searchEditText?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if(isAllowedUpdateSearchField) {
                        viewModel.onSearchFieldUpdated(newValue = s?.toString() ?: "")
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            }
        )

        // Handles only the keyboard search action and returns true to consume it; any other action
        // returns false for default handling.
        presenter?.searchEditText?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchStr = presenter?.searchEditText?.text?.trim()?.toString()
                // Blank or whitespace-only input starts no search, but the keyboard is closed
                // either way; a search always restarts at page 1 as a refresh.
                if (!searchStr.isNullOrBlank()) {
                    viewModel.search(
                        searchText = searchStr,
                        loadPage = 1, isRefresh = true
                    )
                }
                closeSoftKeyboard(presenter?.searchEditText)
                true
            } else false
        }

        controller.collectFlowWithinLifeCycleSafe(viewModel.searchFieldState) { searchState ->
            presenter?.searchEditText?.apply {
                val length = searchState.text.length
                // The state is applied only when the cursor fits the text. For "abc", indexes 0 to
                // 3 pass, while the default -1 leaves the field untouched, so setSelection cannot
                // go out of bounds.
                if(searchState.cursorIndex in (0..length)) {
                    setText(searchState.text)
                    setSelection(searchState.cursorIndex)
                }

                // Each emission that arrives before the flag flips schedules another delayed
                // enable; the flag only ever goes from false to true.
                if(!isAllowedUpdateSearchField) {
                    postDelayed({
                        isAllowedUpdateSearchField = true
                    }, 1000)
                }
            }
        }

        controller.collectFlowWithinLifeCycleSafe(viewModel.uiState) { uiState ->
            when(uiState.screenState) {
                // Loading and refreshing hide the list and empty the adapter, so old results do
                // not show when the list reappears.
                ScreenStateV2.LOADING, ScreenStateV2.REFRESHING -> {
                    presenter?.apply {
                        loadingView?.visibility = View.VISIBLE
                        noResultTV?.visibility = View.GONE
                        searchRecycleView?.apply {
                            visibility = View.GONE
                            (adapter as? SubcategoryListAdapter)?.also {
                                // The adapter update is posted to the list's message queue rather
                                // than run directly inside the collector.
                                post {
                                    it.updateItems(postData = listOf()
                                        , isLoadMore = false
                                        , page = 0
                                    )
                                }
                            }
                        }
                    }
                }
                ScreenStateV2.SUCCESS -> {
                    presenter?.apply {
                        loadingView?.visibility = View.GONE
                        // An empty result shows the fixed no-result string and clears the adapter,
                        // the same way the loading branch does.
                        if(uiState.searchItems.isEmpty()) {
                            noResultTV?.visibility = View.VISIBLE
                            noResultTV?.text = controller.getString(R.string.no_result)
                            searchRecycleView?.apply {
                                visibility = View.GONE
                                (adapter as? SubcategoryListAdapter)?.also {
                                    post {
                                        it.updateItems(postData = listOf()
                                            , isLoadMore = false
                                            , page = 0)
                                    }
                                }
                            }
                        } else {
                            searchRecycleView?.apply {
                                visibility = View.VISIBLE
                                // This is attached on each non-empty result, so after the listener
                                // has removed itself, a later result attaches it again.
                                addOnScrollListener(onScrollListener)

                                (adapter as? SubcategoryListAdapter)?.also {
                                    post {
                                        // Only this branch passes real items, together with
                                        // isShowLoadMore and page from the ui state.
                                        it.updateItems(postData = uiState.searchItems
                                            , isLoadMore = uiState.isShowLoadMore
                                            , page = uiState.page)
                                    }
                                }
                            }
                        }
                    }
                }
                // The error text reuses the no-result view; the list is hidden, but the adapter
                // keeps its current items.
                ScreenStateV2.ERROR -> {
                    presenter?.apply {
                        loadingView?.visibility = View.GONE
                        noResultTV?.visibility = View.VISIBLE
                        noResultTV?.text = uiState.errorMessage
                        searchRecycleView?.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun removeScrollListener() {
        presenter?.searchRecycleView?.removeOnScrollListener(onScrollListener)
    }

    private fun closeSoftKeyboard(view: EditText?) {
        // Does nothing when the fragment has no activity, such as before attach or after detach.
        controller.activity?.also {
            Extensions.closeSoftKeyboard(
                activity = it,
                view = view
            )
        }
    }

    /**
     * Drops the presenter so that later callbacks, which all reach views through presenter?,
     * change nothing on screen.
     */
    fun dispose() {
        presenter = null
    }

}
