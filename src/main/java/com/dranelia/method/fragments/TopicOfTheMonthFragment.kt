/*
 * Shows the monthly topic screen: a title, a banner image and a list of featured categories,
 * filled first from a cached JSON copy and then from the network. onCreateView attaches the
 * adapter and parses the copy cached under "topic_of_the_month". On a fresh creation it also
 * starts loadData, whose response goes through parseResponse and is then saved back to that cache.
 * Once the view exists, showFreeUnlockAlert uses per-user preference flags to open either
 * TopicUnlockFragment with the locked categories or a one-time tutorial alert. A
 * "refreshAfterUpgrade" notification, which TopicUnlockFragment posts after a successful unlock,
 * reloads the data while this view is alive.
 */
package com.dranelia.method.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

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
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.HeaderView
import com.dranelia.method.views.SeriesRecyclerAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonParser

class TopicOfTheMonthFragment : Fragment() {

    lateinit var fragmentView: View

    private var recyclerViewAdapter: SeriesRecyclerAdapter? = null
    private var categories = arrayListOf<Category>()

    /**
     * Held in a field so that onDestroyView can pass removal the same Runnable instance that
     * onCreateView registered.
     */
    private val refreshAfterUpgrade = Runnable {
        loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentView = inflater.inflate(R.layout.fragment_topic_of_the_month, container, false)

        fragmentView.findViewById<HeaderView>(R.id.header_view)?.setBackButtonVisible(true)
        retainInstance = true
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener {
            loadData()
        }

        // The adapter starts with the current categories list. parseResponse later swaps the field
        // for a new list and passes it in through updateItems. If context is null, no adapter is
        // created and the RecyclerView gets a null adapter.
        fragmentView.findViewById<RecyclerView?>(R.id.recycler_view).let {
            recyclerViewAdapter = context?.let { SeriesRecyclerAdapter(categories, it, this) }
            if (it != null) {
                it.layoutManager = LinearLayoutManager(it.context)
                it.adapter = recyclerViewAdapter
            }
        }

        // The cached copy is parsed before any network call, so the last saved data shows at once;
        // a null cache result is ignored by parseResponse.
        parseResponse(DataManager.instance.getJson("topic_of_the_month", context))

        // A recreated fragment with saved state skips the automatic fetch and shows only the
        // cached parse until the user pulls to refresh.
        if (savedInstanceState == null) {
            fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true
            loadData()
        }

        NotificationCenter.defaultCenter()?.addFunctionForNotification("refreshAfterUpgrade", refreshAfterUpgrade)

        return fragmentView
    }

    override fun onDestroyView() {
        // Unregistered before the view is torn down, because the runnable calls loadData, which
        // looks up views inside fragmentView.
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("refreshAfterUpgrade", refreshAfterUpgrade)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // At this point categories holds only what the cache parse produced, so
        // showFreeUnlockAlert may have to wait and retry until the network data arrives.
        showFreeUnlockAlert()
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(it.applicationContext)
            mFirebaseAnalytics.setCurrentScreen(it, "Topic of the Month", "Topic of the Month")
        }
    }

    private fun loadData() {
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true

        ApiClient.action("get_category_topic_of_the_month", object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false

                // A null response only stops the spinner. Otherwise the data is parsed first and
                // only then saved, so an exception in parseResponse leaves the previous cache
                // untouched.
                response?.let {
                    val json = it.data.toString()
                    parseResponse(json)
                    DataManager.instance.saveJson(json, "topic_of_the_month", context)
                }

            }

            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false

                activity?.let {
                    Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help")
                }

            }

        })
    }

    /**
     * Each part of the JSON is applied on its own. The title and banner need a category_info
     * object, the list needs a featured_category array, and a missing part leaves that part of the
     * screen as it was.
     */
    private fun parseResponse(json: String?) {
        json?.let {
            val jsonObject = JsonParser().parse(it).asJsonObject

            if (jsonObject.has("category_info") && jsonObject.get("category_info").isJsonObject) {
                // Glide needs a context, so while the fragment is detached neither the title nor
                // the banner is updated.
                context?.let {
                    if (!jsonObject.get("category_info").asJsonObject.get("title").isJsonNull) {
                        fragmentView.findViewById<TextView>(R.id.category_title)?.text = jsonObject.get("category_info").asJsonObject.get("title").asString
                    }

                    if (!jsonObject.get("category_info").asJsonObject.get("banner_image").isJsonNull) {
                        Glide.with(it)
                            .load(ApiClient.getUrlWithHeaders(jsonObject.get("category_info").asJsonObject.get("banner_image").asString))
                            .into(fragmentView.findViewById<ImageView>(R.id.category_image_background))
                    }
                }
            }

            if (jsonObject.has("featured_category") && jsonObject.get("featured_category").isJsonArray) {
                // The field is replaced with a fresh list rather than mutated, so
                // showFreeUnlockAlert sees the new contents on its next check.
                categories = ArrayList(Gson().fromJson(jsonObject.get("featured_category"), Array<Category>::class.java).asList())
                recyclerViewAdapter?.updateItems(categories)
            }

            // The icon object's unlock_points value is stored as a string in the shared
            // DataManager for other screens to read.
            DataManager.unlockPoints = jsonObject.getAsJsonObject("icon").get("unlock_points").asString
        }
    }

    /**
     * The flag key is per user, for example "showFreeUnlockAlert42" for user id 42, or the bare
     * prefix when no user is found. With the flag unset and no categories yet, this method
     * re-posts itself every 3 seconds. With the flag set, it goes straight to the tutorial check.
     */
    private fun showFreeUnlockAlert() {
        val sharedPref: SharedPreferences? = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        val key = "showFreeUnlockAlert" + (DataManager.instance.getCurrentUser(context)?.id ?: "")
        if (sharedPref != null && !sharedPref.getBoolean(key, false)) {
            if (categories.size > 0) {
                val filterCategories = arrayListOf<Category>()
                for (category in categories){
                    // Any is_accessible value other than 1, including null, counts as locked. For
                    // example, 0 is offered for unlocking, while 1, or a category without a name,
                    // is skipped.
                    if ((category.is_accessible == null || category.is_accessible != 1) && category.name != null){
                        filterCategories.add(category)
                    }

                }
                // When every named category is already accessible there is nothing to unlock, so
                // the tutorial check runs instead.
                if (filterCategories.isEmpty()) {
                    showTutorialAlert()
                } else {
                    (context as MainActivity).addFragment(TopicUnlockFragment.newInstance(filterCategories), "FreeUnlockAlert")
                }
            } else {
                // Categories not loaded yet; retry later
                Handler().postDelayed({
                    // Each retry reads the preference flag again, so if the flag has been set in
                    // the meantime the loop ends in the tutorial branch.
                    showFreeUnlockAlert()
                }, 3 * 1000)
            }
        } else {
            showTutorialAlert()
        }
    }

    /**
     * The tutorial needs both conditions: its per-user flag is unset and the current user reports
     * isUserNew as true. The same key is passed to AlertFragment together with the message.
     */
    private fun showTutorialAlert(){
        val sharedPref: SharedPreferences? = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        val key = "showTopicOfTheMonthTutorial1" + (DataManager.instance.getCurrentUser(context)?.id ?: "")
        if ((sharedPref != null && !sharedPref.getBoolean(key, false)) && DataManager.instance.getCurrentUser(context)?.isUserNew == true) {
            (context as MainActivity).addFragment(AlertFragment.newInstance("Each month, Daniel will take you through a topic of interest \u2013 such as biomechanics, nutrition & program design - deconstructing it to teach you everything you need to know to help you get the most out of your training.", key), "Tutorial")
        }
    }

}
