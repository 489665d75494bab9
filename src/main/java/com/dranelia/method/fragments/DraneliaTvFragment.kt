/*
 * Shows one video category as a vertical list of sub-categories, under a title and a banner image.
 * onCreateView builds the adapter over the shared categories list, draws the JSON stored under the
 * category key and, on a fresh start, calls loadData. loadData sends the category request. On
 * success it parses the reply and saves it under the same key. parseResponse is the only place
 * that changes the header, the list and the shared unlock points, and it reads fragmentView, so
 * onCreateView must run first.
 */
package com.dranelia.method.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.dranelia.method.DataManager
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.model.Category
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.views.SeriesRecyclerAdapter
import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * Shows the Dranelia TV category: the cached JSON is drawn first, then replaced by a fresh server
 * response when one arrives.
 */
class DraneliaTvFragment : Fragment() {

    /**
     * Set in onCreateView; parseResponse and scrollToTop read it, so neither may run before the
     * view is inflated.
     */
    lateinit var fragmentView: View
    /**
     * Holds the last parsed featured categories; the adapter is built over the initial list, and
     * later lists reach it only through updateItems.
     */
    private var categories = ArrayList<Category>()
    /**
     * Stays null if the fragment had no context in onCreateView; parsed categories are then kept
     * in the field but not shown.
     */
    private var recyclerViewAdapter: SeriesRecyclerAdapter? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        fragmentView = inflater.inflate(R.layout.fragment_dranelia_tv, container, false)
        // Keeps this instance across configuration changes, so categories and the adapter survive
        // while the view is rebuilt.
        retainInstance = true

        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener {
            loadData()
        }
        val context = this.context
        if (context != null) {

            recyclerViewAdapter = SeriesRecyclerAdapter(categories, context, this)
            val recyclerView = fragmentView.findViewById<RecyclerView>(R.id.recycler_view)
            recyclerView?.layoutManager =  LinearLayoutManager(context)
            recyclerView?.adapter = recyclerViewAdapter
        }

        // Parse the json now.
        val json = DataManager.getInstance().getJson("category_dranelia_tv", context)
        // Drawing the cache before the request gives the screen content at once; getJson yields
        // null when nothing was saved, and parseResponse then returns immediately.
        parseResponse(json)

        // A non-null bundle means the fragment is being recreated, so no automatic request is
        // sent; a pull to refresh still triggers one.
        if (savedInstanceState == null) {
            fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true
            loadData()
        }

        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists because the tutorial is added as another fragment through the
        // host activity.
        showTutorialAlert()
    }
    fun scrollToTop() {
        fragmentView.findViewById<NestedScrollView>(R.id.scroll_view)?.smoothScrollTo(0, 0);
    }

    /**
     * The spinner lookups go through view, which is null once the view is destroyed, so those
     * lines do nothing if the reply arrives late.
     */
    private fun loadData() {
        view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true
        // Request the Dranelia TV category.
        ApiClient.action("get_category_dranelia_tv", object: ApiClient.ApiRequestCallback{
            override fun onResponse(response: ApiResponse?) {
                view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                if (response != null) {
                    val json = response.data.toString()
                    // The string saved is the same one just parsed, so the next start draws
                    // exactly what is shown now.
                    parseResponse(json)
                    DataManager.getInstance().saveJson(json, "category_dranelia_tv", context)
                }
            }

            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                // The fixed text is used only when the server gives no message.
                val message = if (message != null) message else "Something went wrong. Please contact support for help"
                if (activity != null)
                    Extension.showFailureMessage(activity!!, message)
            }

        })
    }

    /**
     * Each section of the reply is handled on its own; a missing category_info or
     * featured_category leaves that part of the screen as it was.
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

        if (jsonObject.has("featured_category") && jsonObject.get("featured_category").isJsonArray) {
            val jsonArray = jsonObject.get("featured_category").asJsonArray
            // Gson maps every array element to a Category; the new list replaces the old one as a
            // whole instead of being appended.
            val categories = ArrayList(Gson().fromJson(jsonArray, Array<Category>::class.java).asList())
            this.categories = categories
            if (this?.recyclerViewAdapter != null) {
                this?.recyclerViewAdapter!!.updateItems(this.categories)
            }
        }

        // Unlock points come from the icon object and go into a shared DataManager field; a
        // missing or JSON-null value keeps the earlier one.
        if (!jsonObject.getAsJsonObject("icon").has("unlock_points") || jsonObject.getAsJsonObject("icon").get("unlock_points").isJsonNull) { return }
        val unlockPoints = jsonObject.getAsJsonObject("icon").get("unlock_points").asString
        DataManager.unlockPoints = unlockPoints

    }


    /**
     * Builds a per-user preference key, for example the base key followed by 42 for user id 42, or
     * the bare base key with no user. The alert is shown only while that key is false and the user
     * is marked new. The key goes to AlertFragment with the text, and this method never writes it
     * itself.
     */
    private fun showTutorialAlert() {

        val preferences = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        val id = DataManager.getInstance().getCurrentUser(context)?.id
        val key = "showGanbaruTVTutorial1" + (if (id != null) id else "")
        // Show tutorial only if user has not seen yet.
        if (preferences == null || preferences.getBoolean(key, false)) return
        // Only show tutorial for new user.
        if (DataManager.getInstance().getCurrentUser(context)?.isUserNew != true) return

        val tutorialText = "Here you'll find extended videos taken from private one-on-one training sessions, workshops, lectures and training camps with Alex & some of the best coaches, athletes & educators in the world."
        (context as MainActivity).addFragment(
                AlertFragment.newInstance(
                        tutorialText,
                        key
                ),
                "Tutorial"
        )
    }
}
