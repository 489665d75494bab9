/*
 * Shows a list of posts stored under the "diet_introduction" key. When the view is created, it
 * fills the adapter from JSON cached by DataManager and asks the server through ApiClient.action
 * only if that cache yields no items. A successful response is parsed into the same adapter and
 * written back to the cache under the same key, so the next start can begin from it.
 * Swipe-to-refresh repeats the network request.
 */
package com.dranelia.method.fragments.diet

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
import com.dranelia.method.views.PostsRecyclerAdapter
import com.google.gson.Gson
import com.google.gson.JsonParser
import unnamed.Post

class DietFragment : Fragment() {

    /**
     * Stays null until onViewCreated runs with a context; parseResponse reaches it through a safe
     * call, so results parsed while it is null are dropped.
     */
    private var recyclerViewAdapter: PostsRecyclerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_diet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

        // Starts empty and is filled only by parseResponse; with no context, the adapter stays
        // null and the list gets none.
        this.recyclerViewAdapter = context?.let { PostsRecyclerAdapter(ArrayList(), false, false, context = it) }
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = this.recyclerViewAdapter

        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        refreshLayout?.setOnRefreshListener {
            loadData()
        }

        // When nothing is cached, parseResponse does nothing, the item count stays 0, and the
        // check below starts a network load.
        val json = DataManager.getInstance().getJson("diet_introduction", this.context)
        parseResponse(json)

        // Fetch from the server only when the cached data produced no items
        if (recyclerViewAdapter?.itemCount == 0) {
            loadData()
        }
    }

    private fun loadData() {
        view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true

        ApiClient.action("diet_introduction", object: ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                // The refresh layout is looked up again because the view may be gone by the time
                // the callback runs; the safe calls then skip the update.
                view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                response?.let {
                    // The same string is parsed first and then cached, so if parsing throws,
                    // nothing is saved.
                    val jsonRaw = response?.data.toString()
                    parseResponse(jsonRaw)
                    DataManager.getInstance().saveJson(jsonRaw, "diet_introduction", this@DietFragment.context)
                }
            }

            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                // Used when the server gives no message of its own.
                val msgStr = message ?: "Something went wrong. Please contact support for help"
                activity?.let { Extension.showFailureMessage(it, msgStr) }
            }

        })
    }

    /**
     * Expects a JSON object whose "post" array maps element by element onto Post; the result
     * replaces all adapter items, and a null string leaves everything unchanged.
     */
    private fun parseResponse(jsonStr: String?) {
        jsonStr?.let { jsonStr ->
            val jsonPage = JsonParser().parse(jsonStr).asJsonObject

            val gson = Gson()
            val postArray = jsonPage.getAsJsonArray("post")
            val tempPosts = gson.fromJson(postArray, Array<Post>::class.java).asList()
            val posts = ArrayList(tempPosts)
            recyclerViewAdapter?.updateItems(posts)
            // Restores full opacity once new items are shown.
            view?.findViewById<RecyclerView>(R.id.recycler_view)?.alpha = 1f
        }
    }
}
