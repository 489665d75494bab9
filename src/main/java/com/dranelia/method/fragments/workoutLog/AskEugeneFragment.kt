/*
 * Shows a paged list of workout topics, with pull-to-refresh, page buttons and an "ask" button
 * that opens a topic-creation screen. `page` holds the page to request. `loadData` fetches that
 * page, and `parseResponse` replaces the list and syncs the page view's total and current page.
 * Pull-to-refresh, the "reloadWorkoutTopics" notification and page clicks all set `page` before
 * calling `loadData`; the first two reset it to 1. The last successful response is cached under a
 * single key, and that cached copy is parsed when the view is created.
 */
package com.dranelia.method.fragments.workoutLog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dranelia.method.DataManager
import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.CreateForumFragment
import com.dranelia.method.model.WorkoutTopic
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.PageRecyclerAdapter
import com.dranelia.method.views.PageView
import com.google.gson.Gson
import com.google.gson.JsonParser

class AskEugeneFragment : Fragment() {

    /**
     * 1-based page number sent with the next request.
     */
    var page = 1
    /**
     * Taken from the last parsed response's pagination; it falls back to 1 when that is absent.
     */
    private var totalPage = 1
    private var topicAdapter: WorkoutTopicRecyclerAdapter? = null
    lateinit var fragmentView: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentView =  inflater.inflate(R.layout.fragment_ask_eugene, container, false)
        // Keeps this fragment instance across configuration changes, so `page` and `totalPage` are
        // not reset.
        retainInstance = true

        fragmentView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            page = 1
            loadData()
            // The indicator moves to page 1 immediately instead of waiting for the response.
            fragmentView.findViewById<PageView>(R.id.page_view).setCurrentPage(page)
        }

        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
        context?.let {
            topicAdapter = WorkoutTopicRecyclerAdapter(ArrayList(), it)
            fragmentView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(it)
            fragmentView.findViewById<RecyclerView>(R.id.recycler_view).adapter = topicAdapter
        }

        fragmentView.findViewById<PageView>(R.id.page_view).setListener(object: PageRecyclerAdapter.OnPageClickListener{
            override fun onPageClick(item: Int, lastPage: Boolean?) {
                page = item
                loadData()
            }
        })
        // Still the default 1 at this point unless a response has already been parsed.
        fragmentView.findViewById<PageView>(R.id.page_view).setTotalPages(totalPage)


        fragmentView.findViewById<Button>(R.id.ask_button)?.let {
            it.setOnClickListener {
                val createForumFragment = CreateForumFragment.newInstance(true)
                // Pushes onto `MainActivity` when hosted there; any other host is cast to
                // `FreeWorkoutLogActivity`.
                if (activity as? MainActivity != null){
                    (activity as MainActivity).pushFragment(createForumFragment, "CreateTopicFragment")
                }else{
                    (activity as FreeWorkoutLogActivity).pushFragment(createForumFragment, "CreateTopicFragment")
                }

            }
        }

        // The adapter exists by now, so cached topics appear at once. The cache holds whichever
        // page was fetched last, not necessarily page 1.
        var jsonString = DataManager.getInstance().getJson("WorkoutTopics", context)
        parseResponse(jsonString)

        val notificationCenter = NotificationCenter.defaultCenter()
        // Lets other screens ask this list to return to page 1 and reload.
        notificationCenter?.addFunctionForNotification("reloadWorkoutTopics") {
            page = 1
            loadData()
            fragmentView.findViewById<PageView>(R.id.page_view).setCurrentPage(page)
        }
    }

    fun loadData(){
        // The refresh spinner starts here and is cleared by any response, even a null one.
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = true
        context?.let {
            ApiClient.getWorkoutTopics(page, it, object: ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    fragmentView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
                    if (response != null) {
                        val jsonString = response.data.toString()
                        parseResponse(jsonString)
                        // Saved under one key no matter which page was loaded, so the cache only
                        // ever holds one page.
                        DataManager.getInstance().saveJson(jsonString, "WorkoutTopics", context)
                    }
                }

                override fun onFailure(code: Int?, message: String?, responseData: ApiResponse?) {
                    activity?.let {
                        Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help")
                    }
                }

            })
        }
    }

    /**
     * Expects a "post" array of topics and an optional "pagination" object carrying "total_page".
     */
    private fun parseResponse(jsonString: String?) {
        if (jsonString != null) {
            val postJsonObject = JsonParser().parse(jsonString).asJsonObject
            val gson = Gson()
            val topicJsonArray = postJsonObject.getAsJsonArray("post")
            val topics = gson.fromJson(topicJsonArray, Array<WorkoutTopic>::class.java).asList()
            topicAdapter?.updateItems(ArrayList(topics))
            // For example, {"pagination":{"total_page":4}} yields 4, while a missing pagination
            // object or a null total_page yields 1.
            totalPage = if (postJsonObject.has("pagination") &&
                !postJsonObject.get("pagination").isJsonNull &&
                postJsonObject.getAsJsonObject("pagination").has("total_page") &&
                    !postJsonObject.getAsJsonObject("pagination").get("total_page").isJsonNull) {
                postJsonObject.getAsJsonObject("pagination").get("total_page").asInt
            } else {
                1
            }

            // Checked because `findViewById` returns null when the layout lacks this id.
            if (fragmentView.findViewById<PageView>(R.id.page_view) != null) {
                fragmentView.findViewById<PageView>(R.id.page_view).setTotalPages(totalPage)
                fragmentView.findViewById<PageView>(R.id.page_view).setCurrentPage(page)
            }
        }
    }


}
