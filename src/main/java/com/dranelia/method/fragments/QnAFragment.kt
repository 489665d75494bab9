/*
 * Shows a two-column grid of weekly Q&A posts split into numbered pages, with a banner image and a
 * highlighted latest post above it. The view first draws the JSON cached under
 * "category_weekly_qna", then requests the current page from the API. Every successful response
 * goes through parseResponse and overwrites that cache. The page field is shared state: the page
 * picker and pull-to-refresh set it before calling loadData, and parseResponse reads it to decide
 * whether the latest post is filled in and which page the picker marks.
 */
package com.dranelia.method.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.valterel.nutrition_planner.checkIn.GridItemDecorator
import com.dranelia.method.views.HeaderView
import com.dranelia.method.views.PageRecyclerAdapter
import com.dranelia.method.views.PageView
import com.dranelia.method.views.PostsRecyclerAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import unnamed.Post

class QnAFragment : Fragment() {

    lateinit var fragmentView: View
    var latestPost: Post? = null
    private var recyclerViewAdapter: PostsRecyclerAdapter? = null
    /**
     * Page count from the last parsed response that had one. It stays at 1 until then and is
     * pushed to the PageView after every parse.
     */
    private var totalPage: Int = 1
    /**
     * One-based page that loadData requests; only the refresh and page-click listeners change it.
     */
    var page: Int = 1


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_qn_a, container, false)
        fragmentView.findViewById<HeaderView>(R.id.header_view)?.setBackButtonVisible(true)
        setRetainInstance(true)

        // Refresh always returns to the first page, so the latest post can come back after it was
        // hidden for a later page.
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener {
            page = 1
            loadData()
            fragmentView.findViewById<PageView>(R.id.page_view).setCurrentPage(page)
        }
        val recyclerview = fragmentView.findViewById<RecyclerView>(R.id.recycler_view)
        context?.let { mContext ->
            recyclerViewAdapter = PostsRecyclerAdapter(ArrayList(), isHorizontal = false, isLessPadding = true, mContext = mContext)

            // Two columns; the decorator below is given the same span count of 2 and a spacing of
            // 10.
            recyclerview.layoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
            recyclerview.adapter= recyclerViewAdapter
            recyclerview?.addItemDecoration(GridItemDecorator(mContext, 10, 2))
        }

        fragmentView.findViewById<PageView>(R.id.page_view).setListener(object:
            PageRecyclerAdapter.OnPageClickListener {
            override fun onPageClick(item: Int, lastPage: Boolean?) {
                this@QnAFragment.page = item
                fragmentView.findViewById<NestedScrollView>(R.id.scroll_view).smoothScrollTo(0, 0)
                // The grid is dimmed while the new page loads, and parseResponse restores full
                // opacity when data arrives.
                fragmentView.findViewById<RecyclerView>(R.id.recycler_view).alpha = 0.5f
                loadData()
            }
        })
        fragmentView.findViewById<PageView>(R.id.page_view).setTotalPages(totalPage)

        // Cached data fills the screen before the network answers; parseResponse ignores a null
        // result.
        val fileData = DataManager.getInstance().getJson("category_weekly_qna", context)
        this@QnAFragment.parseResponse(fileData)

        // Only a fresh creation starts a network load. A recreated view shows just the cached data
        // until the user refreshes or picks a page.
        if (savedInstanceState == null){
            fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true
            loadData()
        }
        return fragmentView
    }

    override fun onResume() {
        super.onResume()
        // The screen is reported to analytics only while the fragment is attached to an activity.
        if (activity != null) {
            FirebaseAnalytics.getInstance(activity!!.applicationContext)
                .setCurrentScreen(activity!!, "Q&A", "Q&A")
        }
    }


    fun loadData(){
        // The latest post belongs to the first page only. It is hidden here for later pages, and
        // only setLatestPost shows it again.
        if (page > 1){
            fragmentView.findViewById<View>(R.id.latest_post_layout).visibility = View.GONE
        }
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true

        ApiClient.category("get_category_weekly_qna", page, object: ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                if (response != null) {
                    val responseData: String = response.data.toString()
                    this@QnAFragment.parseResponse(responseData)
                    // The cache key has no page number, so the stored JSON is always the most
                    // recently loaded page.
                    DataManager.getInstance().saveJson(responseData, "category_weekly_qna", context)
                }
            }

            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                activity?.let { Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help") }
            }
        })
    }

    /**
     * A null string does nothing. The JSON must have "previous_post" as an array whose first
     * element holds a "post" array and "page.total_page"; an empty array shows no posts and keeps
     * the page count. Otherwise this throws. "category_info" and "latest_post" are optional.
     */
    private fun parseResponse(jsonStr: String?){
        if (jsonStr != null) {
            val json = JsonParser().parse(jsonStr).asJsonObject
            if (json.has("category_info") && json.get("category_info").isJsonObject) {
                context?.let {
                    if (json.get("category_info").asJsonObject.get("banner_image")?.isJsonNull == false) {
                        Glide.with(this.requireContext())
                            .load(ApiClient.getUrlWithHeaders(json.get("category_info").asJsonObject.get("banner_image").asString))
                            .into(
                                fragmentView.findViewById<ImageView>(R.id.category_image_background)
                            )
                    }
                }
            }
            // The latest post is read only for page 1. If parsing fails, latestPost keeps its
            // previous value and its view is left unchanged.
            if (page == 1){
                if (json.has("latest_post")) {
                    try {
                        latestPost = Gson().fromJson<Post>(
                            json.get("latest_post"),
                            Post::class.java
                        )
                        setLatestPost()
                    } catch (e: Exception){
                        // A malformed latest post is skipped
                    }
                }
            }
            val previousPosts = json.getAsJsonArray("previous_post")
            // For example, a previous_post of [{"post": [a, b], "page": {"total_page": 5}}] gives
            // posts a and b here and a totalPage of 5 below.
            val posts =
                Gson().fromJson<Array<Post>>(if (previousPosts.size() > 0) previousPosts.get(0).asJsonObject.get("post") else JsonArray(), Array<Post>::class.java).toList()
            // updateItems takes an ArrayList, so the list is copied into one unless toList already
            // produced one.
            if (posts is ArrayList<Post>) {
                recyclerViewAdapter?.updateItems(posts)
            } else recyclerViewAdapter?.updateItems(ArrayList(posts))

            fragmentView.findViewById<RecyclerView>(R.id.recycler_view)?.alpha = 1F

            if (previousPosts.size() > 0) this.totalPage =
                previousPosts.get(0).asJsonObject.getAsJsonObject("page").get("total_page").asInt

            if (fragmentView.findViewById<PageView>(R.id.page_view) != null) {
                fragmentView.findViewById<PageView>(R.id.page_view).setTotalPages(totalPage)
                // The picker marks the page from the field, not from anything in the response.
                fragmentView.findViewById<PageView>(R.id.page_view).setCurrentPage(page)
            }
        }
    }

    private fun setLatestPost() {
        if (latestPost != null) {
            try {
                // The category label is replaced with the latest-episode text before the post
                // fills the layout.
                latestPost?.setCategory_name(getString(R.string.latest_episode))
                context?.let { latestPost?.setPost(fragmentView.findViewById(R.id.latest_post_layout), it, false, false, 0, false) }
                fragmentView.findViewById<View>(R.id.latest_post_layout)?.visibility = View.VISIBLE
            } catch (e: Exception){
                // The latest post view is left as it is when it can't be filled
            }
        } else {
            fragmentView.findViewById<View>(R.id.latest_post_layout)?.visibility = View.GONE
        }
    }

}
