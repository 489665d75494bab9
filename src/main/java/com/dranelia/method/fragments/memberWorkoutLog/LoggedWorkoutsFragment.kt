/*
 * Displays the member's logged workouts using a cache-then-network pattern. When the view is
 * created, it first shows the JSON saved under "loggedWorkouts" and then calls
 * ApiClient.getLoggedWorkouts. A successful response is parsed from its "post" array into Workout
 * objects, shown through WorkoutRecyclerAdapter, and written back to the same cache key so the
 * next launch starts with it. Pulling to refresh repeats the same request. The swipe spinner is
 * switched on when a request starts and off in both the success and failure callbacks.
 */
package com.dranelia.method.fragments.memberWorkoutLog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.fragments.workoutLog.WorkoutRecyclerAdapter
import com.dranelia.method.model.Workout
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * A simple [Fragment] subclass.
 */
class LoggedWorkoutsFragment : Fragment() {

    /**
     * Assigned in onCreateView. Every later lookup goes through it, so using it before
     * onCreateView throws.
     */
    private lateinit var fragmentView: View
    private var workoutsAdapter: WorkoutRecyclerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_logged_workouts, container, false)
        // Keeps this fragment object, including workoutsAdapter, across configuration changes,
        // while its view is still inflated again.
        retainInstance = true
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val refreshLayout = fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        refreshLayout?.setOnRefreshListener {
            loadData()
        }

        val context = this.context
        if (context != null) {
            // Built only when a context exists. Otherwise workoutsAdapter stays null and
            // parseResponse's update is skipped.
            workoutsAdapter = WorkoutRecyclerAdapter(
                ArrayList(),
                true,
                context,
                false,
                null,
                null,
                null
            )
            val recyclerView = fragmentView.findViewById<RecyclerView>(R.id.recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = workoutsAdapter
        }

        // The cached copy is shown immediately so the list is not empty while the request is in
        // flight. loadData's response then replaces it.
        val jsonStr = DataManager.getInstance().getJson("loggedWorkouts", this.getContext())
        parseResponse(jsonStr)
        loadData()
    }

    fun loadData() {
        val context = this.context
        // Without a context no request is made and the spinner is left as it is.
        if (context != null) {
            val refreshLayout = fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
            refreshLayout?.isRefreshing = true

            ApiClient.getLoggedWorkouts(
                context,
                object : ApiClient.ApiRequestCallback {
                    override fun onResponse(response: ApiResponse?) {
                        // The layout is looked up again through fragmentView when the callback
                        // runs, rather than reusing the reference from before the request.
                        val refreshLayout = fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
                        refreshLayout?.isRefreshing = false
                        if (response != null) {
                            // Parsing runs before saving, so a body that throws while parsing
                            // never reaches the cache.
                            val jsonStr = response.data.toString()
                            parseResponse(jsonStr)
                            // The saved string has the same shape that parseResponse reads from
                            // the cache in the next onViewCreated.
                            DataManager.getInstance().saveJson(jsonStr, "loggedWorkouts", this@LoggedWorkoutsFragment.getContext())
                        }
                    }

                    override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                        val refreshLayout = fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
                        refreshLayout?.isRefreshing = false
                        val activity = getActivity()
                        if (activity != null) {
                            // The fixed text is used only when the failure carries no message.
                            // Nothing is shown if the fragment has no activity.
                            Extension.showFailureMessage(activity, message ?: "Something went wrong. Please contact support for help")
                        }
                    }
                })
        }
    }

    private fun parseResponse(jsonStr: String?) {

        if (jsonStr != null) {
            val parser = JsonParser()
            val jObject = parser.parse(jsonStr).asJsonObject
            // The JSON must be an object whose "post" array holds Workout records. Each element
            // becomes one row.
            val jData = jObject.getAsJsonArray("post")

            val g = Gson()
            val items = g.fromJson(jData, Array<Workout>::class.java)
            val streamItems = items.asList()
            val data = ArrayList(streamItems)

            workoutsAdapter?.updateItems(data)
        }
    }
}
