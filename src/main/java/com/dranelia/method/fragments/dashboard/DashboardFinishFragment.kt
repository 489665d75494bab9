/*
 * Shows one dashboard section as a paged, vertical list of posts. On creation it first renders
 * cached dashboard_data JSON from sub_navigation.finish, and each page click then fetches that
 * page from ApiClient.subnavigation using the page_index argument. Both paths end in setJson,
 * which rebuilds the post list, the empty-state text and the pager. The page 1 response that holds
 * a watch_later list is kept, so returning to page 1 replays it without a request. Instances
 * should come from newInstance, because loadData does nothing without arguments.
 */
package com.dranelia.method.fragments.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.views.PageRecyclerAdapter
import com.dranelia.method.views.PageView
import com.dranelia.method.views.PostsRecyclerAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import unnamed.Post

class DashboardFinishFragment : Fragment() {

    private lateinit var fragmentView: View

    private var recyclerView: RecyclerView? = null
    private var recyclerViewAdapter: PostsRecyclerAdapter? = null
    /**
     * Last page 1 response with a non-null watch_later, replayed when the user goes back to page
     * 1.
     */
    private var watchLaterJSON: JsonObject? = null

    private var posts: ArrayList<Post> = arrayListOf()

    private var noPostText: TextView? = null

    /**
     * page is 1-based; totalPage is overwritten from page.total_page in each response that has it.
     */
    private var page = 1
    private var totalPage = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        fragmentView = inflater.inflate(R.layout.fragment_finish, container, false)
        // The fragment object, with posts, page and watchLaterJSON, survives configuration
        // changes, but the views are rebuilt here each time.
        retainInstance = true
        recyclerView = fragmentView.findViewById(R.id.recycler_view)
        // With no context the adapter stays null, and later updateItems calls are skipped by the
        // safe call.
        recyclerViewAdapter = context?.let {
            PostsRecyclerAdapter(
                posts,
                false,
                false,
                skip_premium_check = true,
                context = it
            )
        }
        recyclerView!!.apply {
            layoutManager = LinearLayoutManager(this.context)
            adapter = recyclerViewAdapter

        }

        arguments?.let {
            fragmentView.findViewById<TextView>(R.id.category_title).text =
                it.getString(DashboardFinishFragment.PAGE_TITLE)
        }

        fragmentView.findViewById<PageView>(R.id.page_view)
            .setListener(object : PageRecyclerAdapter.OnPageClickListener {
                // The list is dimmed to 0.5 until setJson sets alpha back to 1; if the request
                // fails or setJson throws, it stays dimmed.
                override fun onPageClick(item: Int, lastPage: Boolean?) {
                    page = item
                    fragmentView.findViewById<NestedScrollView>(R.id.scroll_view)
                        .smoothScrollTo(0, 0)

                    fragmentView.findViewById<RecyclerView>(R.id.recycler_view).alpha = 0.5f
                    if (page == 1 && watchLaterJSON != null) {
                        setJson(watchLaterJSON!!)
                        return
                    } else {
                        loadData()
                    }


                }

            })
        fragmentView.findViewById<PageView>(R.id.page_view).setTotalPages(totalPage)


        noPostText = fragmentView.findViewById(R.id.no_posts_text)

        // On a first creation posts is empty; a retained instance may still hold the previous
        // list.
        if (posts.size == 0) {
            noPostText?.visibility = View.VISIBLE
        } else {
            noPostText?.visibility = View.GONE
        }

        //read from cache
        var json = DataManager.getInstance().getJson("dashboard_data", context)
        // Expects the cached object to contain sub_navigation.finish; this parsing runs outside
        // setJson's try block.
        if (json != null) {
            var jsonObject = JsonParser().parse(json).asJsonObject

            jsonObject = jsonObject.getAsJsonObject("sub_navigation")

            jsonObject = jsonObject.getAsJsonObject("finish")

            setJson(jsonObject)
        }


        return fragmentView
    }

    fun scrollToTop() {

        fragmentView.findViewById<NestedScrollView?>(R.id.scroll_view)?.let {
            it.smoothScrollTo(0, 0)
        }
    }

    /**
     * Requests the section given by PAGE_INDEX at the current page. A null response is ignored,
     * and failures show the server message or a fallback text.
     */
    fun loadData() {

        arguments?.let {
            ApiClient.subnavigation(
                it.getInt(PAGE_INDEX),
                page,
                object : ApiClient.ApiRequestCallback {
                    override fun onResponse(response: ApiResponse?) {
                        if (response != null) {
                            var json = response.data.asJsonObject
                            setJson(json)
                        }
                    }

                    override fun onFailure(
                        errorCode: Int?,
                        errorMessage: String?,
                        response: ApiResponse?
                    ) {
                        activity?.let {
                            var errorMessage =
                                errorMessage
                                    ?: "Something went wrong. Please contact support for help"
                            Extension.showFailureMessage(it, errorMessage)

                        }

                    }

                })

        }
    }

    /**
     * Page 1 puts watch_later posts first and then appends post entries not already present by
     * Post.equals; for watch_later [A, B] and post [B, C] the result is [A, B, C]. Entries with a
     * null id are dropped.
     */
    fun setJson(json: JsonObject) {
        try {
            if (json.has("page") && json.get("page").isJsonObject) {
                if (json.getAsJsonObject("page").has("total_page")) {
                    totalPage = json.getAsJsonObject("page").get("total_page").asInt
                }
            }
            // A fresh list each call, so results replace the previous page instead of adding to
            // it.
            posts = ArrayList<Post>(0)
            if (page == 1) {
                if (json.has("watch_later") && !json.get("watch_later").isJsonNull) {
                    watchLaterJSON = json
                    var posts_temp = Gson().fromJson(
                        json.getAsJsonArray("watch_later"),
                        Array<Post>::class.java
                    ).asList()
                    for (p in java.util.ArrayList(posts_temp)) {
                        if (p.id != null)
                            posts.add(p)

                    }
                }
            }

            if (json.has("post") && !json.get("post").isJsonNull && json.get("post").isJsonArray) {
                var posts_temp = Gson().fromJson(
                    json.getAsJsonArray("post"),
                    Array<Post>::class.java
                ).asList()
                for (p in java.util.ArrayList(posts_temp)) {
                    if (p.id != null)
                        if (!posts.contains(p))
                            posts.add(p)

                }
            }

            arguments?.let {
                // Categories are only applied to posts in sections with index 2 or lower.
                if (it.getInt(PAGE_INDEX) <= 2) {
                    posts.forEach {
                        it.setCategoryIfPresent()
                    }
                }
            }

            if (posts.size == 0) {
                noPostText?.visibility = View.VISIBLE
            } else {
                noPostText?.visibility = View.GONE
            }


            recyclerViewAdapter?.updateItems(posts)




            recyclerView?.alpha = 1f
            // The pager is refreshed only while the fragment still has a view.
            view?.findViewById<PageView?>(R.id.page_view)?.let {
                view?.findViewById<PageView?>(R.id.page_view)?.setTotalPages(totalPage)
                view?.findViewById<PageView?>(R.id.page_view)?.setCurrentPage(page)
            }
        } catch (ex: Exception) {

        }


    }

    companion object {
        private const val PAGE_TITLE = "page_title"
        private const val PAGE_INDEX = "page_index"
        /**
         * Title and index travel in the arguments bundle so they survive the fragment being
         * recreated.
         */
        fun newInstance(title: String, index: Int): DashboardFinishFragment {
            return DashboardFinishFragment().apply {
                arguments = bundleOf(PAGE_TITLE to title, PAGE_INDEX to index)

            }

        }
    }
}
