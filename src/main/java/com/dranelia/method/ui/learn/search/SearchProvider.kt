/*
 * Runs the search screen: it reacts to the keyboard search action and to scrolling near the end of
 * the list, calls one of two search APIs, and merges the paged results. SearchViewModel holds the
 * shared state, which is the query, the accumulated posts and the last pagination. Its observers
 * push changes back into the views owned by SearchPresenter. A search begins at page 1 with a
 * loading dialog, and each later page is appended without the dialog.
 */
package com.dranelia.method.ui.learn.search

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Post
import com.dranelia.method.model.SearchData
import com.dranelia.method.utils.Extensions
import com.google.gson.Gson

import unnamed.NPEndlessRecyclerViewScrollListener

class SearchProvider(
    var controller: SearchFragment,
    var viewModel: SearchViewModel) {

    private var presenter: SearchPresenter? = null

    init {
        // The presenter must exist before initTargets, which reads its views.
        presenter = SearchPresenter(controller)

        initTargets()

        // An incoming "searchText" argument is used only when the view model holds no query yet.
        // The arguments are cleared so the same search is not repeated later.
        if (viewModel.searchText.value.isNullOrEmpty()){
            val text = controller.arguments?.getString("searchText")
            controller.arguments?.clear()

            if (text != viewModel.searchText.value){
                loadSearchData(text.toString())
            }
        }
    }

    private fun initTargets() {

        presenter?.searchEditText?.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val searchText = presenter?.searchEditText?.text
                    if (!searchText.isNullOrBlank()) {
                        // A new query empties the list and drops the pagination, so the page-1
                        // result replaces the old posts and the old pagination cannot trigger page
                        // loads.
                        viewModel.posts.value = ArrayList()
                        viewModel.pagination.value = null
                        loadSearchData(searchText.toString())
                    }
                    // The keyboard closes even when the query is blank, and the action is still
                    // reported as handled.
                    closeSoftKeyboard(presenter?.searchEditText)
                    true
                }
                else -> false
            }
        }

        // The list must already have a LinearLayoutManager, because the endless-scroll listener
        // works from it.
        val linearLayoutManager = presenter?.searchRecycleView?.layoutManager as LinearLayoutManager
        val scrollListener = object :
            NPEndlessRecyclerViewScrollListener(linearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                loadNextPage()
            }
        }
        presenter?.searchRecycleView?.addOnScrollListener(scrollListener)

        // Every change to posts, whether a first page or an appended page, re-renders the whole
        // list through the adapter.
        viewModel.posts.observe(controller) {
            presenter?.setSearchData(it)
        }

        viewModel.searchText.observe(controller) {
            presenter?.searchEditText?.setText(it)
        }
    }

    private fun closeSoftKeyboard(view: EditText?) {
        Extensions.closeSoftKeyboard(controller.requireActivity(), view)
    }

    fun loadNextPage() {
        // Nothing loads if there is no query yet or the last response gave no next page.
        val search = viewModel.searchText.value ?: return
        val page = viewModel.pagination.value?.nextPage ?: return
        controller.provider?.loadSearchData(search, page, false)
    }

    private fun loadSearchData(search: String, page: Int = 1, shouldShowLoading: Boolean = true) {

        if (shouldShowLoading) controller.context?.let { CircleLoadingDialog.show(it) }
        // The query is stored before the request is sent, so that loadNextPage can reuse it and
        // the text field shows it through its observer.
        viewModel.searchText.value = search
        val callback = object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                onLoadSearchSuccess(response, page, shouldShowLoading)
            }

            override fun onFailure(
                code: Int?,
                errCode: Int?,
                message: String?,
                response: ApiResponse?
            ) {
                onLoadSearchFailure(message, shouldShowLoading)
            }
        }
        // ApiSwitcher chooses which client makes the request; both clients use the same callback.
        ApiSwitcher.selectApi(
            { DotNetApiClient.searchVideoPosts(search, page, callback) },
            { ApiClient.searchVideo(search, page, callback) }
        )
    }

    /**
     * Page 1 replaces the list. A later page adds to it, so 20 existing posts plus 10 new ones
     * gives 30. An empty first page shows the toast, while an empty later page changes nothing.
     */
    private fun onLoadSearchSuccess(response: ApiResponse?, page: Int, shouldShowLoading: Boolean) {
        try {
            // A missing or malformed body throws here and is handled by the catch below.
            val searchData: SearchData = Gson().fromJson(response?.data, SearchData::class.java)
            viewModel.pagination.value = searchData.pagination
            val arrayList = ArrayList<Post>()
            if (page > 1) arrayList.addAll(viewModel.posts.value ?: arrayListOf())
            searchData.posts?.let { arrayList.addAll(it) }
            if (arrayList.isNotEmpty()) viewModel.posts.value = arrayList
            else if (page == 1) presenter?.showNothingFound()
            // The dialog is dismissed only for requests that showed it, which are first-page
            // searches.
            if (shouldShowLoading) CircleLoadingDialog.dismiss()
        } catch (e: Exception) {
            printDebugStackTrace(e)
            with(Extensions) { controller.showCommonErrorMessage(e.message) }
            if (shouldShowLoading) CircleLoadingDialog.dismiss()
        }
    }

    private fun onLoadSearchFailure(message: String?, shouldShowLoading: Boolean) {
        with(Extensions) { controller.showCommonErrorMessage(message) }
        if (shouldShowLoading) CircleLoadingDialog.dismiss()
    }
}
