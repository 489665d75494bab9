/*
 * Shows one leaderboard list. In points mode it reads the shared kAchievements store, using the
 * monthly or lifetime section according to monthly. When stepsTab is set it instead fetches a
 * steps leaderboard itself and caches it under stepsLeaderboard. Both modes draw the cached JSON
 * first and then refresh. Steps mode calls loadData directly, while points mode listens for
 * refreshAchievements and, on pull-to-refresh, posts reloadAchievements for the parent to refetch.
 * Each parse puts the current user's entries first, flagged with isCurrentUser, followed by the
 * other entries, and stops the spinner.
 */
package com.dranelia.method.fragments.leaderboard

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
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.google.gson.Gson
import com.google.gson.JsonParser

import unnamed.Leaderboard

class LeaderboardPageFragment : Fragment() {

    companion object {
        /**
         * A null monthly is treated as false, which selects the lifetime section.
         */
        fun newInstance(monthly:Boolean?=false): LeaderboardPageFragment {
            val fragment = LeaderboardPageFragment()
            fragment.monthly = monthly ?: false
            return fragment
        }
    }

    var monthly:Boolean = false
    /**
     * A non-null value switches the page to steps mode. It is read in onCreateView, so it must be
     * set before the view is created.
     */
    var stepsTab:String? = null
    /**
     * This is the list handed to the adapter constructor. setItems later points this field at a
     * new list, while the adapter keeps the original object and copies entries into it.
     */
    private var itemsArray:ArrayList<Leaderboard> = arrayListOf()
    private var recyclerViewAdapter: LeaderboardAdapter? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    /**
     * Rereads the stored payload each time refreshAchievements is posted.
     */
    private val refreshAchievements = Runnable {
        parsePointsResponse(
            DataManager.getInstance().getJson("kAchievements", context)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_leaderboard_page, container, false)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        // In points mode this page does not fetch for itself; it asks the parent to reload and
        // waits for refreshAchievements.
        refreshLayout?.setOnRefreshListener {
            if(stepsTab != null) {
                loadData()
            }else{
                NotificationCenter.defaultCenter()?.postNotification("reloadAchievements")
            }
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // No adapter is created when context is null, and the later updateItems calls are then
        // skipped by the safe calls.
        recyclerViewAdapter = context?.let { LeaderboardAdapter(itemsArray, it) }
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = recyclerViewAdapter
        // The cached result is drawn first so rows appear before the network reply arrives.
        if(stepsTab != null) {
            parseResponse(
                DataManager.getInstance().getJson("stepsLeaderboard", context)
            )
            loadData()
        }else{
            parsePointsResponse(
                DataManager.getInstance().getJson("kAchievements", context)
            )
            // Only points mode registers here. The removal in onDestroyView runs in both modes.
            NotificationCenter.defaultCenter()?.addFunctionForNotification("refreshAchievements", refreshAchievements)
        }
        return view
    }

    override fun onDestroyView() {
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("refreshAchievements", refreshAchievements)
        super.onDestroyView()
    }


    private fun parsePointsResponse(jsonStr: String?) {
        // The spinner is cleared first so it stops even when nothing is cached and jsonStr is
        // null.
        refreshLayout?.isRefreshing = false
        jsonStr?.let {
            val jsonElement = JsonParser().parse(it)
            val jsonObject = jsonElement.asJsonObject

            // Reads leaderboard.monthly or leaderboard.lifetime, each holding current_user and
            // others arrays. For example, current_user [A] with others [B, C] gives the rows A
            // (flagged), B, C.
            val leaderboardObject = jsonObject.getAsJsonObject("leaderboard")
            if(monthly) {
                val currentUserArray =
                    Gson().fromJson(leaderboardObject.getAsJsonObject("monthly").getAsJsonArray("current_user"), Array<Leaderboard>::class.java)
                // Copied into an ArrayList because the list returned by asList is backed by the
                // array and cannot grow for addAll.
                ArrayList(currentUserArray.asList()).apply {
                    for (item in this) {
                        item.isCurrentUser = true
                    }
                    val others =
                        Gson().fromJson(leaderboardObject.getAsJsonObject("monthly").getAsJsonArray("others"), Array<Leaderboard>::class.java)
                    this.addAll(ArrayList(others.asList()))
                    setItems(this)
                }
            }else {
                val currentUserArray =
                    Gson().fromJson(leaderboardObject.getAsJsonObject("lifetime").getAsJsonArray("current_user"), Array<Leaderboard>::class.java)
                ArrayList(currentUserArray.asList()).apply {
                    for (item in this) {
                        item.isCurrentUser = true
                    }
                    val others =
                        Gson().fromJson(leaderboardObject.getAsJsonObject("lifetime").getAsJsonArray("others"), Array<Leaderboard>::class.java)
                    this.addAll(ArrayList(others.asList()))
                    setItems(this)
                }
            }
        }
    }

    /**
     * Repoints itemsArray and pushes the same list into the adapter.
     */
    fun setItems(items: ArrayList<Leaderboard>) {
        itemsArray = items
        recyclerViewAdapter?.updateItems(items)
    }

    private fun loadData() {
        context?.let {
            // The empty-string fallback is never used from this class, because loadData is only
            // called when stepsTab is non-null.
            ApiClient.getStepsLeaderboard(stepsTab ?: "", it, object :
                ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    response?.let {
                        // The result is parsed for display and then cached, so the next time the
                        // page opens it shows this result first.
                        val jsonString = response.data.asJsonObject.toString()
                        parseResponse(jsonString)
                        DataManager.getInstance().saveJson(jsonString, "stepsLeaderboard", context)
                    }
                }

                override fun onFailure(
                    code: Int?, message: String?,
                    response: ApiResponse?
                ) {
                    // On failure the spinner stops and the rows already shown stay in place.
                    refreshLayout?.isRefreshing = false
                    activity?.let {
                        Extension.showFailureMessage(
                            it,
                            message ?: "Something went wrong. Please contact support for help"
                        )
                    }
                }
            })
        }
    }

    /**
     * The steps payload is flat, with current_user and other_user at the top level instead of
     * others. The list goes straight to the adapter without reassigning itemsArray.
     */
    fun parseResponse(jsonStr: String?) {
        refreshLayout?.isRefreshing = false
        jsonStr?.let {
            val jsonElement = JsonParser().parse(it)
            val jsonObject = jsonElement.asJsonObject
            val currentUserArray =
                Gson().fromJson(jsonObject.getAsJsonArray("current_user"), Array<Leaderboard>::class.java)
            ArrayList(currentUserArray.asList()).apply {
                for (item in this) {
                    item.isCurrentUser = true
                }
                val others =
                    Gson().fromJson(jsonObject.getAsJsonArray("other_user"), Array<Leaderboard>::class.java)
                this.addAll(ArrayList(others.asList()))
                recyclerViewAdapter?.updateItems(this)
            }
        }
    }
}
