/*
 * Runs a text search and shows the matching posts in a two-column grid that loads further pages as
 * the user scrolls to the end. search checks the query and starts over at page 1, while the scroll
 * listener advances page and calls loadData directly. Both paths end in loadData, which sends the
 * text currently in the edit field. Responses append to the shared posts list, or replace it on
 * page 1, and hand it to the adapter. isLoading blocks overlapping requests, and loadMoreEnabled
 * stops paging after an empty page until the next search.
 */
package com.dranelia.method.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.valterel.nutrition_planner.checkIn.GridItemDecorator
import com.dranelia.method.views.HeaderView
import com.dranelia.method.views.IconButton
import com.dranelia.method.views.PostsRecyclerAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import unnamed.Post

class SearchFragment : Fragment() {
    lateinit var fragmentView: View
    /**
     * Holds all posts shown so far across pages; it is replaced by a new list when page 1 arrives.
     */
    var posts: ArrayList<Post> = ArrayList()
    /**
     * Set only through newInstance. When it is non-empty, the field is prefilled and searched as
     * soon as the view is made, and whether it is null is passed to ApiClient.search.
     */
    private var searchText: String? = null
    private lateinit var postsRecyclerAdapter: PostsRecyclerAdapter
    /**
     * Cleared when a page comes back empty and set again by search, so scrolling stops asking for
     * pages past the last one.
     */
    private var loadMoreEnabled = true
    private var isLoading = false
    private var page = 1

    companion object {
        /**
         * The text is stored directly on the instance, not in fragment arguments.
         */
        fun newInstance(searchText: String? = null): SearchFragment{
            val searchFragment = SearchFragment()
            searchFragment.searchText = searchText
            return searchFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_search, container, false)

        setRetainInstance(true)
        fragmentView.findViewById<HeaderView>(R.id.header_view).setBackButtonVisible(true)
        // Pull-to-refresh reruns the whole search from page 1 with the current field text.
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener { search() }
        fragmentView.findViewById<IconButton>(R.id.main_search_button)?.setOnClickListener{
            search()
        }
        // Only the search action runs a search, but the listener returns true for every action, so
        // none reaches the default handling.
        fragmentView.findViewById<EditText>(R.id.search_edit_text)?.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH){
                search()
            }
            true
        }

        val context = context
        // The adapter starts on the same posts list; later lists reach it through updateItems.
        context?.let { postsRecyclerAdapter = PostsRecyclerAdapter(posts, isHorizontal = false, isLessPadding = true, mContext = it) }
        val recyclerview = fragmentView.findViewById<RecyclerView>(R.id.recycler_view)

        recyclerview?.let {
            it.layoutManager = GridLayoutManager(it.context, 2, GridLayoutManager.VERTICAL, false)
            recyclerview.adapter= postsRecyclerAdapter
        }
        context?.let {
            recyclerview?.addItemDecoration(GridItemDecorator(it, 10, 2))

        }
        fragmentView.findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // isLoading keeps repeated scroll events from requesting another page while one is
                // in flight.
                if (loadMoreEnabled && !isLoading && posts.isNotEmpty()){
                    val layoutManager = fragmentView.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager as GridLayoutManager
                    // Fires when the last item is fully visible: with 20 posts loaded, position 19
                    // advances page from 1 to 2.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == posts.size - 1){
                        page++
                        loadData()
                    }
                }
            }
        })
        if (!searchText.isNullOrEmpty()) {
            fragmentView.findViewById<EditText>(R.id.search_edit_text)?.setText(searchText)
            search()
        }
        return fragmentView
    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            FirebaseAnalytics.getInstance(activity!!.applicationContext)
                    .setCurrentScreen(activity!!, "Search", "Search")
        }
    }


    private fun search(){
        val query = fragmentView.findViewById<EditText>(R.id.search_edit_text)
        // An empty field shows an error and stops the spinner, which pull-to-refresh may already
        // have started.
        if (query?.text.toString().isEmpty()){
            fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
            query?.error = context?.getString(R.string.field_is_required)
        } else {
            (activity as MainActivity).hideKeyboard()
            // A new search turns paging back on after an earlier empty page switched it off.
            loadMoreEnabled = true
            page = 1
            loadData()
        }
    }

    private fun loadData(){
        isLoading = true
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true

        // The query is read at request time, so a page fetched by scrolling uses whatever text is
        // in the field then.
        val query = fragmentView.findViewById<EditText>(R.id.search_edit_text)?.text.toString()
        ApiClient.search(query, page, searchText != null, object: ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                isLoading = false
                fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                if (response != null && response.data != null) {
                    val newPosts =
                        ArrayList(Gson().fromJson<Array<Post>>(response.data!!.asJsonObject.get("posts"), Array<Post>::class.java).asList())

                    // Page 1 starts a new list and later pages append to it, so 20 posts plus 20
                    // new ones become 40.
                    if (page <= 1){
                        posts = ArrayList()
                    }

                    // An empty page ends paging, but the list is still handed to the adapter.
                    if (newPosts.isEmpty()){
                        loadMoreEnabled = false
                    }
                    posts.addAll(newPosts)
                    postsRecyclerAdapter.updateItems(posts)
                }
            }

            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                isLoading = false
                fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                activity?.let { Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help") }
            }
        })
    }
}
