/*
 * Shows a paged list of past live-stream posts, drawing on both a cached JSON copy and a network
 * request. onCreateView builds the list, wires pull-to-refresh and the page picker, and renders
 * any cached JSON at once. Unless the fragment is being restored, it also calls loadData. loadData
 * fetches the current page, parseResponse fills the adapter and page picker, and the raw JSON is
 * saved back under the same cache key. The page field is shared by the refresh listener, the page
 * picker and parseResponse.
 */
package com.dranelia.method.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.views.HeaderView
import com.dranelia.method.views.PageRecyclerAdapter
import com.dranelia.method.views.PageView
import com.dranelia.method.views.PostsRecyclerAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonParser
import unnamed.Post

class LiveStreamsFragment: Fragment() {

    /**
     * Assigned in onCreateView; loadData and parseResponse read it, so they must not run before
     * onCreateView.
     */
    lateinit var fragmentView: View
    private var recyclerViewAdapter: PostsRecyclerAdapter? = null
    /**
     * Starts at 1 so the page picker has a single page before any data arrives; parseResponse
     * replaces it with the server's total_page.
     */
    private var totalPage = 1
    var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(R.layout.fragment_live_streams, container, false)
        fragmentView.findViewById<HeaderView>(R.id.header_view)?.setBackButtonVisible(true)
        retainInstance = true

        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener {
            // Pull-to-refresh always returns to the first page before fetching.
            page = 1
            loadData()
            fragmentView.findViewById<PageView>(R.id.page_view).setCurrentPage(page)
        }

        val recyclerView = fragmentView.findViewById<RecyclerView>(R.id.recycler_view)
        // Without a context the adapter stays null, and parseResponse then skips updating the
        // list.
        context?.let {
            recyclerViewAdapter = PostsRecyclerAdapter(
                ArrayList(),
                showAuthor = false,
                showSubCategory = false,
                context = it
            )

            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = recyclerViewAdapter
        }

        fragmentView.findViewById<PageView>(R.id.page_view).setListener(object: PageRecyclerAdapter.OnPageClickListener {
            override fun onPageClick(item: Int, lastPage: Boolean?) {
                page = item
                // Scrolls to the top and dims the list to half opacity until parseResponse
                // restores full opacity.
                fragmentView.findViewById<NestedScrollView>(R.id.scroll_view).smoothScrollTo(0,0)
                fragmentView.findViewById<RecyclerView>(R.id.recycler_view).alpha = 0.5f
                loadData()
            }
        })
        fragmentView.findViewById<PageView>(R.id.page_view).setTotalPages(totalPage)

        // Shows the JSON saved by the last successful loadData right away, before the network
        // reply arrives.
        DataManager.instance.getJson("category_live_streams", context)?.let { parseResponse(it) }

        // A fresh creation fetches immediately; a restored fragment relies on the cached JSON.
        if (savedInstanceState == null) {
            fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true
            loadData()
        }

        return fragmentView
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(it, "Live Streams", "Live Streams")
        }
    }

    fun loadData() {
        // The latest-post section is hidden for any page after the first.
        if(page > 1) {
            fragmentView.findViewById<View>(R.id.latest_post_layout).visibility = View.GONE
        }
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true
        ApiClient.pastLiveStreams(page, object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                // A null response only stops the spinner; the list and cache stay unchanged.
                response?.let {
                    val json = response.data.toString()
                    parseResponse(json)
                    DataManager.instance.saveJson(json, "category_live_streams", context)
                }
            }

            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                activity?.let { Extension.showFailureMessage(
                    it,
                    message ?: "Something went wrong. Please contact support for help"
                ) }
            }
        })
    }

    private fun parseResponse(jsonStr: String) {
        // Expects an object with a "post" array and a "page" object holding an integer
        // "total_page".
        val parser = JsonParser().parse(jsonStr).asJsonObject
        val posts = Gson().fromJson(parser.getAsJsonArray("post"), Array<Post>::class.java)
        val postList = ArrayList(posts.asList())

        recyclerViewAdapter?.updateItems(postList)
        fragmentView.findViewById<RecyclerView>(R.id.recycler_view)?.alpha = 1f

        // For example, total_page 5 while page is 2 makes the picker show five pages with the
        // second selected.
        totalPage = parser.getAsJsonObject("page").get("total_page").asInt
        if(fragmentView.findViewById<PageView>(R.id.page_view) != null) {
            fragmentView.findViewById<PageView>(R.id.page_view).setTotalPages(totalPage)
            fragmentView.findViewById<PageView>(R.id.page_view).setCurrentPage(page)
        }
    }
}
