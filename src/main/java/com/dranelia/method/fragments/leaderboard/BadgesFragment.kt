/*
 * Lists badges from the cached "kAchievements" JSON held by DataManager, parsing its badges_list
 * array into Badge objects for a BadgeAdapter. Pull-to-refresh posts a "reloadAchievements"
 * notification. The list re-reads the cache whenever "refreshAchievements" is posted while the
 * view exists; that observer is added in onViewCreated and removed in onDestroyView.
 */
package com.dranelia.method.fragments.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.model.Badge
import com.dranelia.method.retrofit.NotificationCenter
import com.google.gson.Gson
import com.google.gson.JsonParser

class BadgesFragment: Fragment() {
    private var refreshLayout: SwipeRefreshLayout? = null
    private var adapter: BadgeAdapter? = null
    /**
     * Kept in a field so the same Runnable instance registered with NotificationCenter can be
     * removed later.
     */
    private val refreshAchievements = Runnable {
        parseResponse(DataManager.instance.getJson("kAchievements", context))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_badges, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout = getView()?.findViewById(R.id.refresh_layout)
        refreshLayout?.setOnRefreshListener { NotificationCenter.defaultCenter()?.postNotification("reloadAchievements") }
        adapter = context?.let { BadgeAdapter(ArrayList(), it) }
        getView()?.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter
        // Shows the cached data at once, before any notification arrives.
        parseResponse(DataManager.instance.getJson("kAchievements", context))
        NotificationCenter.defaultCenter()?.addFunctionForNotification("refreshAchievements", refreshAchievements)
    }

    override fun onDestroyView() {
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("refreshAchievements", refreshAchievements)
        super.onDestroyView()
    }

    /**
     * Stops the refresh spinner first, even when jsonStr is null or parsing fails. Expects an
     * object such as {"badges_list":[{...},{...}]}, which yields two rows; malformed input throws
     * inside the try, is printed, and leaves the current list unchanged.
     */
    private fun parseResponse(jsonStr: String?) {
        refreshLayout?.isRefreshing = false
        if (jsonStr != null) {
            try {
                val jsonObject = JsonParser().parse(jsonStr).asJsonObject
                val items = Gson().fromJson(jsonObject.getAsJsonArray("badges_list"), Array<Badge>::class.java)
                adapter?.updateItems(items.asList())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
