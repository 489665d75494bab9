/*
 * Shows a paged two-column grid of training-vlog posts, with a category banner and a highlighted
 * latest post above it. On view creation it first renders JSON cached by DataManager, then asks
 * ApiClient for the current page. Each successful response goes through parseResponse, which fills
 * the adapter, the page control and the latest post, and is then saved back to the same cache key.
 * The page field is shared by the swipe refresh, the page listener and parseResponse, so it must
 * be set before loadData runs. A tutorial alert may be added once the view exists.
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
import com.dranelia.method.MainActivity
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

class TrainingVlogsFragment : Fragment() {
    private var recyclerViewAdapter: PostsRecyclerAdapter? = null

    /**
     * Starts at 1 and changes only when a response has a non-empty previous_post array.
     */
    private var totalPage: Int = 1
    var page: Int = 1

    /**
     * Filled only from page-1 responses, and rendered by setLatestPost.
     */
    var latestPost: Post? = null

    /**
     * Assigned first in onCreateView; loadData, parseResponse and setLatestPost all dereference
     * it, so calling them before onCreateView throws.
     */
    lateinit var fragmentView: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentView = inflater.inflate(R.layout.fragment_training_vlogs, container, false)

        fragmentView.findViewById<HeaderView>(R.id.header_view)?.setBackButtonVisible(true)

        // Keeps this instance, with page, totalPage and latestPost, across configuration changes.
        retainInstance = true
        // A refresh resets to page 1 so that parseResponse reads latest_post again, since it only
        // does so when page is 1.
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener {
            page = 1
            loadData()

            // Moves the page control right away rather than waiting for the response.
            fragmentView.findViewById<PageView>(R.id.page_view).setCurrentPage(page)
        }
        val recyclerView = fragmentView.findViewById<RecyclerView>(R.id.recycler_view)
        // Without a context the adapter stays null, and parseResponse then skips updateItems
        // through the safe call.
        recyclerViewAdapter = context?.let { PostsRecyclerAdapter(ArrayList(), false, true, context = it) }
        // Two columns, matching the span count of 2 given to GridItemDecorator below.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        recyclerView.adapter = recyclerViewAdapter

        context?.let {
            fragmentView.findViewById<RecyclerView>(R.id.recycler_view)?.addItemDecoration(
                GridItemDecorator(
                    it,
                    10,
                    2
                )
            )
        }

        fragmentView.findViewById<PageView>(R.id.page_view)
            .setListener(object : PageRecyclerAdapter.OnPageClickListener {
                // Dims the grid to half opacity as a loading cue; parseResponse puts alpha back to
                // 1 when data arrives.
                override fun onPageClick(item: Int, lastPage: Boolean?) {
                    page = item

                    fragmentView.findViewById<NestedScrollView>(R.id.scroll_view)
                        .smoothScrollTo(0, 0)
                    fragmentView.findViewById<RecyclerView>(R.id.recycler_view).alpha = 0.5f
                    loadData()
                }
            })
        fragmentView.findViewById<PageView>(R.id.page_view).setTotalPages(totalPage)

        // Cached JSON is shown before any network call; with page still 1 it also restores the
        // latest post. A null cache value is ignored by parseResponse.
        parseResponse(
            DataManager.getInstance().getJson(
                "category_training_vlogs",
                this.context
            )
        )

        // Fetches only on first creation; a view rebuilt with saved state relies on the cache
        // render above.
        if (savedInstanceState == null) {
            fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing =
                true
            loadData()
        }
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showTutorialAlert()
    }

    override fun onResume() {
        super.onResume()
        this.activity?.let {
            FirebaseAnalytics.getInstance(it.applicationContext)
                .setCurrentScreen(it, "Workouts", "Workouts")
        }
    }

    fun loadData() {
        // Past page 1 the latest-post block is hidden, and only a page-1 response shows it again,
        // through setLatestPost.
        if (page > 1) {
            fragmentView.findViewById<View>(R.id.latest_post_layout).visibility = View.GONE
        }
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true
        ApiClient.category(
            "get_category_training_vlogs",
            page,
            object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing =
                        false
                    // Only non-null data is parsed and cached, and the cache keeps whatever page
                    // was fetched last.
                    response?.data?.toString()?.let {
                        parseResponse(it)
                        DataManager.getInstance().saveJson(
                            it,
                            "category_training_vlogs",
                            this@TrainingVlogsFragment.context
                        )
                    }
                }

                // Stops the spinner and shows the server message, or a fixed fallback text, only
                // while attached to an activity.
                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing =
                        false
                    activity?.let {
                        Extension.showFailureMessage(
                            it,
                                message
                                    ?: "Something went wrong. Please contact support for help"
                        )
                    }
                }
            }
        )
    }

    /**
     * Expects previous_post to be an array whose first element holds a post array and
     * page.total_page. An empty array shows no posts and keeps the page count; if these are
     * missing, the parse throws.
     */
    private fun parseResponse(jsonStr: String?) {
        jsonStr?.let {
            val jsonObject = JsonParser().parse(it).asJsonObject

            // The banner loads only when category_info is an object and banner_image is not JSON
            // null.
            if (jsonObject.has("category_info"))
                if (jsonObject.get("category_info").isJsonObject) {
                    context?.let {
                        if (!jsonObject.get("category_info").asJsonObject.get("banner_image").isJsonNull) {
                            Glide.with(requireContext())
                                .load(ApiClient.getUrlWithHeaders(jsonObject.get("category_info").asJsonObject.get("banner_image").asString))
                                .into(fragmentView.findViewById<ImageView>(R.id.category_image_background))
                        }
                    }
                }

            if (page == 1 && jsonObject.has("latest_post"))
                if (jsonObject.get("latest_post").isJsonObject) {
                    latestPost = Gson().fromJson(jsonObject.get("latest_post"), Post::class.java)
                    setLatestPost()
                }

            val previousPosts = jsonObject.getAsJsonArray("previous_post")
            // For example, previous_post [{post:[a,b], page:{total_page:3}}] gives data [a,b] and,
            // below, totalPage 3.
            val data = ArrayList(
                Gson().fromJson(
                    if (previousPosts.size() > 0) previousPosts[0].asJsonObject.get("post") else JsonArray(),
                    Array<Post>::class.java
                ).asList()
            )

            recyclerViewAdapter?.updateItems(data)
            fragmentView.findViewById<RecyclerView>(R.id.recycler_view)?.alpha = 1f

            if (previousPosts.size() > 0) totalPage =
                previousPosts[0].asJsonObject.getAsJsonObject("page")
                    .get("total_page").asInt

            // The page control receives the updated total and current page together, so its range
            // matches the posts now shown.
            if (fragmentView.findViewById<PageView>(R.id.page_view) != null) {
                fragmentView.findViewById<PageView>(R.id.page_view).setTotalPages(totalPage)
                fragmentView.findViewById<PageView>(R.id.page_view).setCurrentPage(page)
            }
        }
    }

    /**
     * Labels the post with the latest-episode string and binds it into the latest-post layout via
     * Post.setPost. context!! throws when detached. Any exception during binding is caught and
     * leaves the visibility as it was.
     */
    private fun setLatestPost() {
        if (latestPost != null) {
            try {
                latestPost?.category_name = getString(R.string.latest_episode)
                latestPost?.setPost(
                    fragmentView.findViewById(R.id.latest_post_layout),
                    context!!,
                    false,
                    false,
                    0,
                    false
                )

                fragmentView.findViewById<View>(R.id.latest_post_layout)?.visibility =
                    View.VISIBLE
            } catch (error: Exception) {
            }
        } else {
            fragmentView.findViewById<View>(R.id.latest_post_layout)?.visibility =
                View.GONE
        }
    }

    /**
     * The preference key is a fixed prefix plus the current user's id, or an empty suffix with no
     * user, so the flag is kept per user. An alert is added only when that flag is false or
     * missing and the user is marked new. Without a context the preferences are null, the
     * comparison fails and nothing is shown. The casts to MainActivity throw if another activity
     * hosts this fragment.
     */
    private fun showTutorialAlert() {
        val sharedPreferences = context?.getSharedPreferences("MODEL_PREFERENCES", 0)
        val key = "showTrainingVlogsTutorial1" +(DataManager.getInstance().getCurrentUser(context)?.id ?: "")
        if (sharedPreferences?.getBoolean(key, false) == false) {
            if (DataManager.getInstance().getCurrentUser(context)?.isUserNew == true) {
                (context as MainActivity).addFragment(
                    AlertFragment.newInstance(
                        "Get a first hand look into Marcus’s exact training sessions, complete with commentary on Program Design and execution. Here you'll find both short and extended breakdowns of full sessions for you to implement into your own training.",
                        key
                    ),
                    "Tutorial"
                )
                (context as MainActivity).addFragment(
                    AlertFragment.newInstance(
                        "Get a first hand look into Marcus’s exact training sessions, complete with commentary on Program Design and execution. Here you'll find both short and extended breakdowns of full sessions for you to implement into your own training.",
                        key
                    ),
                    "Tutorial"
                )
            }
        }
    }
}
