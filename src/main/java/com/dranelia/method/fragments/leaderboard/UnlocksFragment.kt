/*
 * Shows the member's achievement unlocks in a list filled from JSON cached under "kAchievements".
 * The code reads the cached string from DataManager, parses its "unlocks" array into UnlocksItem
 * objects and passes them to UnlocksAdapter. Pulling to refresh only posts "reloadAchievements".
 * The list is rebuilt from the cache whenever a "refreshAchievements" notification fires, and that
 * observer is registered only between onViewCreated and onDestroyView.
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
import com.dranelia.method.model.UnlocksItem
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.UnlocksAdapter
import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * A simple [Fragment] subclass.
 */
class UnlocksFragment : Fragment() {

    private var refreshLayout: SwipeRefreshLayout? = null
    private var adapter: UnlocksAdapter? = null
    /**
     * Kept in a field so the same Runnable instance is passed to both add and remove. It re-reads
     * the cache rather than fetching anything.
     */
    private val refreshAchievements = Runnable {
        val jsonStr = DataManager.getInstance().getJson("kAchievements", this.getContext())
        parseResponse(jsonStr)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_unlocks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshLayout = getView()?.findViewById(R.id.refresh_layout)
        // The listener itself never stops the spinner; parseResponse clears it when
        // "refreshAchievements" later arrives.
        refreshLayout?.setOnRefreshListener {
            NotificationCenter.defaultCenter()?.postNotification("reloadAchievements")
        }

        // The adapter stays null when there is no context, and parseResponse's safe call then
        // skips updating.
        adapter = context?.let { UnlocksAdapter(ArrayList(), it) }

        val recyclerView = getView()!!.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter

        val jsonStr = DataManager.getInstance().getJson("kAchievements", this.getContext())
        parseResponse(jsonStr)

        NotificationCenter.defaultCenter()?.addFunctionForNotification("refreshAchievements", refreshAchievements)
    }

    override fun onDestroyView() {
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("refreshAchievements", refreshAchievements)
        super.onDestroyView()
    }

    private fun parseResponse(jsonStr: String?) {
        // The spinner is cleared before the null check, so it also stops when nothing is cached.
        refreshLayout?.isRefreshing = false

        if (jsonStr != null) {
            val parser = JsonParser()
            val jObject = parser.parse(jsonStr).asJsonObject
            // The JSON must be a top-level object with an "unlocks" array, for example
            // {"unlocks":[{…},{…}]}, which gives two items. JSON that fails to parse throws from
            // parse.
            val jData = jObject.getAsJsonArray("unlocks")

            val g = Gson()
            val items = g.fromJson(jData, Array<UnlocksItem>::class.java)
            val streamItems = items.asList()
            val data = ArrayList(streamItems)

            adapter?.updateItems(data)
        }
    }
}
