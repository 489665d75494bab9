/*
 * Shows one series as a paged list of posts, with an optional preview block above it whose first
 * video can be played inline. The series comes in as a Category passed as JSON. onCreateView hooks
 * three triggers to loadData: pull-to-refresh, the "refreshAfterUpgrade" notification and page
 * clicks. loadData fetches the shared page, then fills the adapter, totalPage and the PageView.
 * Only on page 1 is the response data also parsed as a Post to drive setPreviewPost. Player state
 * moves through onPause (save position and play flag), then onStop (drop the player), then
 * onResume or playVideo (rebuild and seek).
 */
package com.dranelia.method.fragments

import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.dranelia.method.R
import com.dranelia.method.model.Category
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.HeaderView
import com.dranelia.method.views.PageRecyclerAdapter
import com.dranelia.method.views.PageView
import com.dranelia.method.views.PostsRecyclerAdapter
import com.dranelia.method.utils.player.AndroidPlayer
import com.dranelia.method.utils.player.PlayerSurface
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

import unnamed.Post

class SeriesFragment : Fragment() {
    companion object {
        private const val ARG_SERIES = "SeriesFragment_current_series"
        private const val ARG_PARENT_SERIES = "SeriesFragment_parent_series"

        /**
         * Stores the series as Gson JSON in the arguments, which onCreateView decodes before
         * loading. An empty parentCategory hides the back link in setCategory, and the exact value
         * "DRANELIA TV" picks the analytics screen class in onResume.
         */
        fun newInstance(series: Category, parentCategory: String): SeriesFragment {
            val fragment = SeriesFragment()
            val args = Bundle()
            args.putString(ARG_SERIES, Gson().toJson(series, Category::class.java))
            args.putString(ARG_PARENT_SERIES, parentCategory)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Decoded from the arguments. Its id is forced with !! in loadData, and a null name is later
     * filled from the response message.
     */
    private var currentSeries: Category? = null

    lateinit var fragmentView: View
    /**
     * Starts at 1 so the PageView shows a single page before any response. After each successful
     * load it is replaced by data.page.total_page.
     */
    private var totalPage: Int = 1
    /**
     * One-based page shared by refresh, the notification and page clicks. loadData checks it again
     * inside the callback, so the page 1 preview parse depends on its value when the response
     * arrives.
     */
    var page: Int = 1

    private var recyclerViewAdapter: PostsRecyclerAdapter? = null
    private var parentCategory: String = ""
    /**
     * Set only from page 1 responses. If parsing throws, the error is swallowed, the field keeps
     * its old value and setPreviewPost is skipped.
     */
    var previewPost: Post? = null

    /**
     * These two fields are captured in onPause. A positive playbackPosition makes onResume restart
     * playback. It also makes playVideo seek there instead of using the server watch position.
     */
    var isPlaying: Boolean? = null
    var playbackPosition: Long? = null
    var player: AndroidPlayer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentView = inflater.inflate(R.layout.fragment_series, container, false)

        fragmentView.findViewById<HeaderView>(R.id.header_view)
            ?.setBackButtonVisible(true)
        // Keeps this fragment instance, and so these fields, across configuration changes.
        retainInstance = true

        // Resetting to page 1 before loading makes the response also re-parse the preview post.
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener {
            page = 1
            loadData()

            fragmentView.findViewById<PageView>(R.id.page_view).setCurrentPage(page)
        }

        // Uses the same reset-and-reload as pull-to-refresh, but triggered by the named
        // notification.
        NotificationCenter.defaultCenter()
            ?.addFunctionForNotification("refreshAfterUpgrade") {
                page = 1

                loadData()

                fragmentView.findViewById<PageView>(R.id.page_view).setCurrentPage(page)
            }

        val recyclerView = fragmentView.findViewById<RecyclerView>(R.id.recycler_view)

        // The adapter stays null when there is no context yet. Later updateItems calls then do
        // nothing through the safe call.
        recyclerViewAdapter = context?.let {
            PostsRecyclerAdapter(
                ArrayList(),
                showDate = false,
                isFavorite = false,
                context = it
            )
        }

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = recyclerViewAdapter

        fragmentView.findViewById<PageView>(R.id.page_view).setListener(object : PageRecyclerAdapter.OnPageClickListener {
            // Scrolls to the top and dims the list to half alpha while the page loads. A
            // successful response restores alpha 1. isPrevious is not used.
            override fun onPageClick(pageNo: Int, isPrevious: Boolean?) {
                page = pageNo

                fragmentView.findViewById<NestedScrollView>(R.id.scroll_view).smoothScrollTo(0, 0)
                fragmentView.findViewById<RecyclerView>(R.id.recycler_view).alpha = 0.5f

                loadData()
            }
        })

        fragmentView.findViewById<PageView>(R.id.page_view).setTotalPages(totalPage)

        // With no arguments, no series is set and nothing is loaded.
        arguments?.let {
            parentCategory = it.getString(ARG_PARENT_SERIES) ?: ""
            currentSeries = Gson().fromJson(
                it.getString(ARG_SERIES),
                Category::class.java
            )

            setCategory()

            loadData()
        }

        return fragmentView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (player != null) {
            outState.putLong("playbackPosition", player?.getCurrentPosition() ?: 0L)
            outState.putBoolean("isPlaying", player?.isPlaying() ?: false)
        }

        super.onSaveInstanceState(outState)
    }

    /**
     * Shows a "return to" link and arrow that both pop back, but only when a parent category name
     * was given. Both are hidden when it is empty.
     */
    private fun setCategory() {
        if (parentCategory.isEmpty()) {
            fragmentView.findViewById<TextView>(R.id.back_text)?.visibility = View.GONE
            fragmentView.findViewById<ImageView>(R.id.back_arrow)?.visibility = View.GONE
        } else {
            fragmentView.findViewById<TextView>(R.id.back_text)
                ?.setText(context?.getString(R.string.return_to, parentCategory))
            fragmentView.findViewById<TextView>(R.id.back_text)?.visibility = View.VISIBLE
            fragmentView.findViewById<TextView>(R.id.back_text)?.setOnClickListener {
                activity?.onBackPressed()
            }
            fragmentView.findViewById<ImageView>(R.id.back_arrow)?.visibility = View.VISIBLE
            fragmentView.findViewById<ImageView>(R.id.back_arrow)?.setOnClickListener {
                activity?.onBackPressed()
            }
        }

        fragmentView.findViewById<TextView>(R.id.category_title)
            ?.setText(currentSeries?.name)
    }

    /**
     * Turns on the refresh spinner, then requests the current page of the series sorted by
     * "latest". Both callbacks turn the spinner off again.
     */
    private fun loadData() {
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true

        ApiClient.subcategory(currentSeries?.id?.asInt!!, page, "latest", object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false

                if (response != null) {
                    // Only the first page carries the series preview. The whole data object is
                    // read as a Post, separately from the post array below.
                    if (page == 1) {
                        try {
                            previewPost = Gson().fromJson(response.data, Post::class.java)
                            setPreviewPost()
                        } catch (e: Exception) {}
                    }

                    val posts = ArrayList<Post>(
                        Gson().fromJson(
                            response.data.asJsonObject.getAsJsonArray("post"),
                            Array<Post>::class.java
                        ).asList()
                    )

                    // Falls back to the response message as the title when the passed-in series
                    // had no name.
                    if (currentSeries?.name == null) {
                        currentSeries?.name = response.message
                        fragmentView.findViewById<TextView>(R.id.category_title)
                            ?.setText(currentSeries?.name)
                    }

                    recyclerViewAdapter?.updateItems(posts)

                    fragmentView.findViewById<RecyclerView>(R.id.recycler_view)?.alpha = 1f

                    // Reads the page count from data.page.total_page. The PageView is updated with
                    // both the total and the page that was just loaded.
                    totalPage = response.data.asJsonObject.getAsJsonObject("page")
                        .get("total_page").asInt

                    if (fragmentView.findViewById<PageView>(R.id.page_view) != null) {
                        fragmentView.findViewById<PageView>(R.id.page_view).setTotalPages(totalPage)
                        fragmentView.findViewById<PageView>(R.id.page_view).setCurrentPage(page)
                    }
                }
            }

            // Shows the server error, or a generic message when none is given, but only while the
            // fragment is attached to an activity.
            override fun onFailure(code: Int?, error: String?, response: ApiResponse?) {
                fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false

                activity?.let {
                    Extension.showFailureMessage(
                        it,
                        error ?: "Something went wrong. Please contact support for help"
                    )
                }
            }
        })
    }

    /**
     * Loads the cover image, falling back to the series image when the post has none. The play
     * icon and the tap-to-play handler are set up only when video_info is not empty. The excerpt
     * is rendered as HTML. With no preview post, the whole block is hidden.
     */
    fun setPreviewPost() {
        if (previewPost != null) {
            context?.let {
                Glide.with(it).load(ApiClient.getUrlWithHeaders(previewPost?.postCover ?: currentSeries?.image))
                    .into(fragmentView.findViewById<ImageView>(R.id.preview_image))
            }

            fragmentView.findViewById<ConstraintLayout>(R.id.series_preview_view).visibility =
                View.VISIBLE

            if (!previewPost?.video_info.isNullOrEmpty()) {
                fragmentView.findViewById<ImageView>(R.id.play_icon)?.visibility = View.VISIBLE
                fragmentView.findViewById<ImageView>(R.id.preview_image)?.setOnClickListener {
                    playVideo()
                }
            } else {
                fragmentView.findViewById<ImageView>(R.id.play_icon)?.visibility = View.GONE
            }

            fragmentView.findViewById<TextView>(R.id.series_description_text).text = Html.fromHtml(
                previewPost?.post_excerpt ?: "")
        } else {
            fragmentView.findViewById<ConstraintLayout>(R.id.series_preview_view).visibility =
                View.GONE
        }
    }

    /**
     * Creates the player if needed, then seeks in priority order. First comes a saved onPause
     * position in milliseconds, which keeps its saved play flag. Next is the server watch time in
     * seconds, always autoplayed; for example, is_watching 90 seeks to 90000 ms. Otherwise it
     * starts at 0.
     */
    fun playVideo() {
        if (player == null) {
            initializePlayer()
        }

        if ((playbackPosition ?: 0L) > 0L) {
            player?.setCurrentPosition(
                playbackPosition!!,
                isPlaying ?: false
            )
        } else {
            // Resume from the saved watch position, given in seconds
            if (previewPost?.video_info?.first()?.is_watching() != null &&
                previewPost?.video_info?.first()?.is_watching()!! > 0
            ) {
                player?.setCurrentPosition(
                    (previewPost?.video_info?.first()?.is_watching()!! * 1000).toLong(),
                    true
                )
            } else {
                player?.setCurrentPosition(
                    0L,
                    true
                )
            }
        }
    }

    fun initializePlayer() {
        if (player == null && context != null) {
            if (previewPost?.video_info != null && !previewPost?.video_info!!.isEmpty()) {
                context?.let {
                    player = AndroidPlayer(it, fragmentView.findViewById<PlayerSurface>(R.id.player_view), this)

                    player?.play(Uri.parse(
                        previewPost?.video_info?.first()?.url?.replace(
                            "http://",
                            "https://"
                        ) ?: ""
                    ))

                    fragmentView.findViewById<PlayerSurface>(R.id.player_view).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Brings playback back only if onPause had recorded a positive position. playVideo rebuilds
     * the player that onStop released, then seeks.
     */
    override fun onResume() {
        super.onResume()

        if ((playbackPosition ?: 0L) > 0L) {
            playVideo()
            player?.resume()
        }

        if (currentSeries != null) {
            // The screen class is "Dranelia TV" only for that exact parent name. Every other
            // parent, including an empty one, is logged as "Topic of the Month".
            if (parentCategory == "DRANELIA TV") {
                activity?.let {
                    FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(
                        it,
                        currentSeries?.name ?: "",
                        "Dranelia TV"
                    )
                }
            } else {
                activity?.let {
                    FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(
                        it,
                        currentSeries?.name ?: "",
                        "Topic of the Month"
                    )
                }
            }
        }
    }

    /**
     * Reads the position and play flag before pausing, so isPlaying reflects the state the user
     * left it in.
     */
    override fun onPause() {
        if (player != null) {
            playbackPosition = player!!.getCurrentPosition()
            isPlaying = player!!.isPlaying()

            player?.pause()
        }

        super.onPause()
    }

    /**
     * Releases the player and clears the field, so the next playVideo goes through
     * initializePlayer and builds a new one.
     */
    override fun onStop() {
        super.onStop()

        player?.stop()
        player = null
    }
}
