/*
 * Shows one category as a two-column grid of posts, split into numbered pages, with a latest post
 * shown above the grid on the first page. The page field is shared: page clicks and pull to
 * refresh set it, loadData requests that page, and parseResponse uses it to decide whether to show
 * the latest post and which page to mark. Every reply replaces the grid's items, updates the page
 * count and is saved under one cache key. The saved reply is therefore whichever page was fetched
 * last, and onCreateView parses it before sending the first request.
 */
package com.dranelia.method.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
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

class InGymFragment : Fragment() {

    /**
     * Set in onCreateView before any other method reads it.
     */
    lateinit var fragmentView: View
    /**
     * One-based number of the page being shown or requested; it stays at 1 until a page click or a
     * refresh changes it.
     */
    var page = 1
    private var recyclerViewAdapter: PostsRecyclerAdapter? = null
    /**
     * Filled only from page 1 replies and drawn by setLatestPost.
     */
    var latestPost : Post? = null
    /**
     * Stays 1 until a reply carries page.total_page; it is pushed to the PageView after every
     * parse.
     */
    private var totalPage = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(R.layout.fragment_in_gym, container, false)
        fragmentView.findViewById<HeaderView>(R.id.header_view)?.setBackButtonVisible(true)
        // Keeps page, totalPage and latestPost across configuration changes while the view is
        // rebuilt.
        retainInstance = true

        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener {
            // Refresh always goes back to the first page and marks it in the PageView at once,
            // before the reply arrives.
            page = 1
            loadData()
            fragmentView.findViewById<PageView>(R.id.page_view).setCurrentPage(page)
        }
        val recyclerView = fragmentView.findViewById<RecyclerView>(R.id.recycler_view)
        val context = this.context
        if (context != null) {
            // The adapter starts empty; parseResponse fills it.
            recyclerViewAdapter = PostsRecyclerAdapter(ArrayList(), false, true, context = context)
            // The decorator below is given the same column count, 2, as this layout manager.
            recyclerView!!.layoutManager =  GridLayoutManager(context, 2)
            recyclerView.adapter = recyclerViewAdapter
            fragmentView.findViewById<RecyclerView>(R.id.recycler_view)?.addItemDecoration(GridItemDecorator(context, 10, 2))
        }
        // A page click stores the number, scrolls to the top and dims the grid to half opacity;
        // parseResponse restores full opacity when the page's reply is parsed.
        fragmentView.findViewById<PageView>(R.id.page_view).setListener(object: PageRecyclerAdapter.OnPageClickListener {
            override fun onPageClick(pageNumber: Int, isLastItem: Boolean?) {
                page = pageNumber
                fragmentView.findViewById<NestedScrollView>(R.id.scroll_view).smoothScrollTo(0, 0);
                fragmentView.findViewById<RecyclerView>(R.id.recycler_view).setAlpha(0.5f);
                loadData()
            }
        })
        // Shows a single page until a reply gives the real count.
        fragmentView.findViewById<PageView>(R.id.page_view).setTotalPages(totalPage)

        // Parse the json now.
        val json = DataManager.getInstance().getJson("gym_with_alex", context)
        parseResponse(json)

        // A non-null bundle means recreation, so no automatic request is sent.
        if (savedInstanceState == null) {
            fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true
            loadData()
        }
        return fragmentView
    }

    override fun onResume() {
        super.onResume()
        val activity = this.activity
        if (activity != null) {
            // Reports the screen name to Firebase Analytics on every resume, not only the first.
            val firebaseAnalytics = FirebaseAnalytics.getInstance(activity.applicationContext)
            firebaseAnalytics.setCurrentScreen(activity, "In The Gym With Alex", "In The Gym With Alex")
        }
    }

    fun loadData() {
        // The latest post belongs only to the first page, so it is hidden as soon as a later page
        // is requested.
        if (page > 1) {
            fragmentView.findViewById<View>(R.id.latest_post_layout).visibility = View.GONE
        }
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true

        // The current page number goes with the request, so the reply holds only that page's
        // posts.
        ApiClient.category("get_category_gym_with_alex", page, object: ApiClient.ApiRequestCallback{
            override fun onResponse(response: ApiResponse?) {
                fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                if (response != null) {
                    val json = response.data.toString()
                    // Parsing runs before saving, and the saved string is the reply for whichever
                    // page was requested.
                    parseResponse(json)
                    // Save into json.
                    DataManager.getInstance().saveJson(json, "gym_with_alex", context)

                }
            }

            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                val message = if (message != null) message else "Something went wrong. Please contact support for help"
                if (activity != null)
                    Extension.showFailureMessage(activity!!, message)
            }

        })
    }

    /**
     * The header comes from category_info, the latest post is handled only on page 1, and the grid
     * and page count come from previous_post.
     */
    private fun parseResponse(json: String?) {
        if (json == null) { return }
        val jsonObject = JsonParser().parse(json).asJsonObject
        if (jsonObject.has("category_info") && jsonObject.get("category_info").isJsonObject) {
            if (context != null && !jsonObject.get("category_info").asJsonObject.get("title").isJsonNull) {
                fragmentView.findViewById<TextView>(R.id.category_title)?.text  = jsonObject.get("category_info").asJsonObject.get("title").asString
            }
            if (context != null && !jsonObject.get("category_info").asJsonObject.get("banner_image").isJsonNull) {
                Glide.with(requireContext()).load(ApiClient.getUrlWithHeaders(jsonObject.get("category_info").asJsonObject.get("banner_image").asString)).into(fragmentView.findViewById<ImageView>(R.id.category_image_background))
            }
        }
        // latest_post may be an array, whose first element is used and which changes nothing when
        // empty, or a single object.
        if (page == 1) {
            // Set latest post.
            if (jsonObject.get("latest_post").isJsonArray) {
                val jsonArray = jsonObject.getAsJsonArray("latest_post")
                val postList = Gson().fromJson(jsonArray, Array<Post>::class.java).asList()
                if (postList.isNotEmpty()) {
                    latestPost = postList.first()
                    setLatestPost()
                }
            }
            else if (jsonObject.get("latest_post").isJsonObject) {
                latestPost = Gson().fromJson(jsonObject.get("latest_post"), Post::class.java)
                setLatestPost()
            }
        }
        // The reply must hold a previous_post array whose first element has both "post" and
        // "page.total_page". An empty array shows no posts and keeps the page count.
        val listData = jsonObject.getAsJsonArray("previous_post")
        val postArray = if (listData.size() > 0) listData[0].asJsonObject.get("post") else JsonArray()
        // Gson maps each element to a Post, and the grid's items are replaced by this page alone.
        val posts = ArrayList(Gson().fromJson(postArray, Array<Post>::class.java).asList())
        if (recyclerViewAdapter != null) {
            recyclerViewAdapter!!.updateItems(posts)
        }
        // Undoes the dimming applied by a page click.
        fragmentView.findViewById<RecyclerView>(R.id.recycler_view)?.setAlpha(1f);
        // With total_page 5 in the reply, the PageView shows five pages and marks the current one.
        if (listData.size() > 0) totalPage = listData[0].asJsonObject.getAsJsonObject("page").get("total_page").asInt
        if (fragmentView.findViewById<PageView>(R.id.page_view) != null) {
            fragmentView.findViewById<PageView>(R.id.page_view).setTotalPages(totalPage)
            fragmentView.findViewById<PageView>(R.id.page_view).setCurrentPage(page)
        }
    }

    /**
     * Labels the latest post, fills the layout through Post.setPost and makes it visible. Any
     * exception while doing so is swallowed, so the layout keeps its earlier visibility. A null
     * latestPost hides the layout.
     */
    private fun setLatestPost() {
        if (latestPost != null) {
            try {
                // Overwrites category_name on the Post object itself, so the layout shows the
                // local label instead of the server's category name.
                latestPost?.category_name = getString(R.string.latest_episode)
                // Set post.
                val context = this.context
                if (context != null) {
                    latestPost?.setPost(fragmentView.findViewById<View>(R.id.latest_post_layout), context, false, false, 0, false)
                }
                fragmentView.findViewById<View>(R.id.latest_post_layout)?.visibility = View.VISIBLE
            } catch (e: Exception) {

            }
        }
        else {
            fragmentView.findViewById<View>(R.id.latest_post_layout)?.visibility = View.GONE
        }

    }


}
