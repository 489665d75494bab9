package com.dranelia.method.fragments.exerciseLibrary

import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.dranelia.method.DataManager
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.SearchFragment
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.ExerciseCategoryRecyclerAdapter
import com.valterel.nutrition_planner.checkIn.GridItemDecorator
import com.dranelia.method.views.HeaderView
import com.dranelia.method.views.IconButton
import com.dranelia.method.utils.player.AndroidPlayer
import com.dranelia.method.utils.player.PlayerSurface
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import unnamed.ExerciseCategory

/**
 * Exercise library home screen: a header banner, an optional preview post with a help video, and a
 * three-column grid of categories.
 */
class ExercisesLibraryFragment : Fragment() {
    private var categoryAdapter: ExerciseCategoryRecyclerAdapter? = null
    var player: AndroidPlayer? = null
    lateinit var fragmentView: View
    var previewPost: JsonObject? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(R.layout.fragment_exercises_library, container, false)
        fragmentView.findViewById<HeaderView>(R.id.header_view)?.setBackButtonVisible(true)
        // The instance survives configuration changes, so previewPost and player keep their values
        // when the view is recreated.
        retainInstance = true
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener { loadData() }
        fragmentView.findViewById<IconButton>(R.id.main_search_button)?.setOnClickListener { search() }
        fragmentView.findViewById<EditText>(R.id.search_edit_text)?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
            }
            // Returning true consumes every editor action, not only the search action.
            return@setOnEditorActionListener true
        }
        context?.let {
            categoryAdapter = ExerciseCategoryRecyclerAdapter(arrayListOf(), it)
            fragmentView.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
                // Three columns, and the item decorator below is given the same column count.
                layoutManager = GridLayoutManager(it, 3)
                adapter = categoryAdapter
            }
            fragmentView.findViewById<RecyclerView>(R.id.recycler_view)?.addItemDecoration(GridItemDecorator(it, 10, 3))
        }
        // Clearing the player lets setPreviewPost load the still preview image again.
        player = null
        // The cached JSON is shown at once. parseResponse ignores a null string, so a first launch
        // with no cache shows nothing until loadData returns.
        val json = DataManager.getInstance().getJson("category_exercise_library", context)
        parseResponse(json)

        // On a first creation the screen fetches fresh data. On a recreation it only redraws the
        // previewPost that the retained instance still holds.
        if (savedInstanceState == null){
            fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true
            loadData()
        } else {
            setPreviewPost()
        }

        fragmentView.findViewById<ImageView>(R.id.play_icon).setOnClickListener {
            showPlayer()
        }

        // Another part of the app can pause the help video by posting this notification name.
        NotificationCenter.defaultCenter()?.addFunctionForNotification("StopExercisesHelpVideo"){
            player?.pause()
        }

        return fragmentView
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            FirebaseAnalytics.getInstance(it.applicationContext)
                    .setCurrentScreen(it, "Exercise Library", "Exercise Library")
        }
    }

    /**
     * On success, the returned data is shown and then cached under the key read in onCreateView. A
     * null response only stops the spinner. On failure, the server message is shown, or a fixed
     * text when there is none.
     */
    private fun loadData(){
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true
        ApiClient.action("get_category_exercise_library", object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                response?.let {
                    val json = it.data.toString()
                    parseResponse(json)
                    DataManager.getInstance().saveJson(json, "category_exercise_library", context)
                }
            }

            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                activity?.let { Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help") }
            }
        })
    }

    /**
     * Nothing is applied unless the top level has a category_info object, so the preview and the
     * grid update only when that object is present. The title and banner are drawn only while a
     * context is attached. A missing or JSON-null page_data clears previewPost and hides the
     * preview block.
     */
    private fun parseResponse(jsonStr: String?){
        jsonStr?.let {
            val json = JsonParser().parse(it).asJsonObject
            if (json.has("category_info") && json.get("category_info").isJsonObject){
                if (context != null){

                    if (!json.get("category_info").asJsonObject.get("title").isJsonNull)
                        fragmentView.findViewById<TextView>(R.id.category_title)?.apply {
                            text = json.get("category_info").asJsonObject.get("title").asString
                        }

                    if (!json.get("category_info").asJsonObject.get("banner_image").isJsonNull)
                        Glide.with(requireContext()).load(ApiClient.getUrlWithHeaders(json.get("category_info").asJsonObject.get("banner_image").asString))
                                .into(fragmentView.findViewById<ImageView>(R.id.category_image_background))

                }

                previewPost = json.get("page_data")?.takeIf { !it.isJsonNull }?.asJsonObject
                setPreviewPost()

                val categories = Gson().fromJson(json.get("categories_list"), Array<ExerciseCategory>::class.java)
                val items = ArrayList(categories.asList())
                categoryAdapter?.updateItems(items)
            }
        }
    }

    /**
     * runOnUiThread runs the block at once when already on the UI thread, and otherwise posts it
     * there, so view changes always happen on that thread.
     */
    private fun setPreviewPost() {
        activity?.let { fragmentActivity ->
            fragmentActivity.runOnUiThread {
            if (previewPost != null){
                fragmentView.findViewById<LinearLayout>(R.id.exercises_preview_view)?.visibility = View.VISIBLE

                // The still heading_image is loaded only while no player exists and the post has a
                // non-null heading_video.
                if (player == null && context != null && (previewPost!!.has("heading_video") && !previewPost!!.get("heading_video").isJsonNull)) {
                    previewPost?.get("heading_image")?.asString.let { url ->
                        context?.let {
                            Glide.with(it)
                                    .load(ApiClient.getUrlWithHeaders(url))
                                    .into(fragmentView.findViewById<ImageView>(R.id.preview_image))
                        }
                    }
                }

                // Both fields may hold HTML markup. A missing field renders as empty text.
                fragmentView.findViewById<TextView>(R.id.preview_post_title)?.text = Html.fromHtml(previewPost?.get("heading_line")?.asString ?: "")
                fragmentView.findViewById<TextView>(R.id.preview_post_description)?.text = Html.fromHtml(previewPost?.get("heading_description")?.asString ?: "")
            } else
                fragmentView.findViewById<LinearLayout>(R.id.exercises_preview_view)?.visibility = View.GONE
        }
        }
    }

    /**
     * Each tap builds a new AndroidPlayer on the shared surface, plays heading_video and seeks
     * back to the start.
     */
    private fun showPlayer() {
        fragmentView.findViewById<PlayerSurface>(R.id.player_view)?.visibility = View.VISIBLE
        player = AndroidPlayer(requireContext(), fragmentView.findViewById<PlayerSurface>(R.id.player_view), this)
        val url = previewPost?.get("heading_video")?.asString
        player?.play(Uri.parse(url))
        player?.setCurrentPosition(0, true)
    }

    /**
     * Smoothly scrolls the page back to its top.
     */
    fun scrollToTop(){
        fragmentView.findViewById<NestedScrollView>(R.id.scroll_view)?.smoothScrollTo(0, 0)
    }

    /**
     * The host activity must be MainActivity. The current search text is passed to SearchFragment,
     * and the video is paused first so it does not keep playing behind the new screen.
     */
    private fun search(){
        player?.pause()
        (activity as MainActivity).pushFragment(SearchFragment.newInstance(fragmentView.findViewById<EditText>(R.id.search_edit_text)?.text.toString()), "SearchFragment")
    }
    
    override fun onPause() {
        if (player != null)
            if (player != null)
                player?.pause()
        super.onPause()
    }
    
    /**
     * Clearing player here means the next setPreviewPost shows the preview image again and the
     * next play tap creates a fresh player.
     */
    override fun onStop() {
        player?.stop()
        player = null
        super.onStop()
    }
}
