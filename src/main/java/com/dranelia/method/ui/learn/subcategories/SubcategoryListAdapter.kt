/*
 * Shows a list of posts, with an optional extra "Load More" row after the last post. The fragment
 * hands in each loaded page through updateItems, and binding the trailing row calls back into it
 * through onLoadMore. Each post row fades in once when first bound. lastAnimPosition and
 * animPositionSet record which rows have already run or are still running their animation. Tapping
 * a post opens the post screen through MainActivity, and exercise posts can be marked or unmarked
 * as favourite through whichever API client ApiSwitcher selects, with the result written back into
 * the shared Post object.
 */
package com.dranelia.method.ui.learn.subcategories

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.animation.AppAnimationUtil
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiClient.ApiRequestCallback
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Post
import com.dranelia.method.utils.Extensions

/**
 * View type constants; the load-more type is only ever given to the last position, and only while
 * isShowLoadMore is set.
 */
private const val VIEW_TYPE_POST = 0
private const val VIEW_TYPE_LOAD_MORE = 1

/**
 * Adapter for displaying Posts in a RecyclerView with "Load More" support.
 */
class SubcategoryListAdapter(
    val controller: Fragment,
    private var posts: List<Post> = emptyList(),
    private var isShowLoadMore: Boolean = false,
    private val onLoadMore: () -> Unit
) : RecyclerView.Adapter<SubcategoryListAdapter.ViewHolder>() {

    /**
     * Page number of the last data that was applied. It lets updateItems ignore a repeated
     * delivery of an already loaded page.
     */
    private var currentPage = 0

    // Animation tracking
    private var lastAnimPosition = -1
    /**
     * Animation style used for rows bound from now on. updateItems resets it whenever page 1 or
     * lower is loaded.
     */
    private var animState: ListViewAnimState = ListViewAnimState.FADE_IN_SLIDE_UP
    /**
     * Positions whose animation is still running. Each position is removed in its animation's end
     * callback, and the set's size sets the stagger delay.
     */
    private val animPositionSet = HashSet<Int>()

    /**
     * Creates either a post item or a "Load More" item based on view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == VIEW_TYPE_LOAD_MORE) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_load_more_medium, parent, false)
            ViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_post, parent, false)
            ViewHolder(v)
        }
    }

    /**
     * Affects only rows bound after the call; rows already shown keep their state.
     */
    fun updateAnimState(state: ListViewAnimState) {
        animState = state
    }

    /**
     * Updates adapter data.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(postData: List<Post>, isLoadMore: Boolean = false, page: Int) {
        // Skip an already loaded page unless the load-more state changes
        if (page in 2..currentPage && isLoadMore == isShowLoadMore) return
        // The adapter keeps its own copy, so later changes to the caller's list are not seen until
        // updateItems runs again.
        val list = ArrayList<Post>()
        list.addAll(postData)
        posts = list
        currentPage = page
        // Loading page 1 or lower clears lastAnimPosition, so the fresh list animates from the top
        // again. For example, with currentPage 3, a call with page 2 and an unchanged flag
        // returned earlier, while page 1 always gets here.
        if (page <= 1) {
            lastAnimPosition = -1
            animState = ListViewAnimState.FADE_IN_SLIDE_UP
        }
        isShowLoadMore = isLoadMore
        // Any exception from the refresh is only logged, and the new data stays in place.
        try {
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * Binds post data or triggers "load more".
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // For the load-more row, p equals posts.size, so getOrNull returns null and no post is
        // bound.
        val p = holder.bindingAdapterPosition
        val item = posts.getOrNull(p)
        if (item != null) {
            // Only rows past the furthest row animated so far get an animation. For example, with
            // lastAnimPosition 5, rebinding row 3 while scrolling back shows it at once.
            if (p > lastAnimPosition) {
                // A row whose animation is still running is not started a second time.
                if (p !in animPositionSet) {
                    when (animState) {
                        ListViewAnimState.FADE_IN_SLIDE_UP -> {
                            lastAnimPosition = p
                            animPositionSet.add(p)
                            holder.itemView.alpha = 0f
                            // The delay grows with the number of rows still animating, so rows
                            // appearing together are staggered.
                            AppAnimationUtil.fadeInAndSlideUp(
                                itemView = holder.itemView,
                                duration = 400,
                                startDelay = (animPositionSet.size - 1) * 100L
                            ) { animPositionSet.remove(p) }
                        }
                        else -> {
                            // Any other state uses a plain 300 ms fade with no stagger.
                            lastAnimPosition = p
                            animPositionSet.add(p)
                            holder.itemView.alpha = 0f
                            AppAnimationUtil.fadeIn(holder.itemView, 300) { animPositionSet.remove(p) }
                        }
                    }
                }
            } else {
                // Recycled holders may carry a half-finished animation, so opacity and offset are
                // put back to their resting values.
                holder.itemView.alpha = 1f
                holder.itemView.translationY = 0f
            }
            holder.bind(item)
        }

        // This runs every time the trailing row is bound, so onLoadMore may fire more than once
        // per page and must allow repeats.
        if (isShowLoadMore && p == itemCount - 1) {
            onLoadMore()
        }
    }

    /**
     * Returns total item count.
     */
    override fun getItemCount(): Int = if (isShowLoadMore) posts.size + 1 else posts.size

    /**
     * Determines view type based on position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isShowLoadMore && position == itemCount - 1) VIEW_TYPE_LOAD_MORE else VIEW_TYPE_POST
    }

    /**
     * Inner class, so click and error handling can reach the adapter's controller fragment.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var videoCoverImageview: ImageView? = null
        private var favouriteFrame: FrameLayout? = null
        internal var favouriteImageview: ImageView? = null
        private var postTitleTextView: TextView? = null
        private var cardView: CardView? = null
        internal var submittingFavourite: ProgressBar? = null

        /**
         * Binds post data to the view.
         */
        fun bind(videoItem: Post) {
            // Views are looked up again on every bind. Any that are missing from the layout stay
            // null and are skipped through the safe calls below.
            videoCoverImageview = itemView.findViewById(R.id.cover_image_view)
            favouriteFrame = itemView.findViewById(R.id.frame_favourite)
            favouriteImageview = itemView.findViewById(R.id.favourite_imageview)
            submittingFavourite = itemView.findViewById(R.id.submitting_favourite_video)
            postTitleTextView = itemView.findViewById(R.id.post_textView)
            cardView = itemView.findViewById(R.id.cardView)

            videoCoverImageview?.let { coverView ->
                Glide.with(coverView.context).load(ApiClient.getUrlWithHeaders(videoItem.getCover())).into(coverView)
            }
            postTitleTextView?.text = videoItem.postTitle
            // The click is ignored once the fragment is detached or its activity is finishing or
            // destroyed. Navigation waits 200 ms so the 200 ms click animation can play first.
            cardView?.setOnClickListener { v ->
                if (!controller.isAdded) return@setOnClickListener
                val ctx = controller.activity ?: return@setOnClickListener
                if (ctx.isFinishing || ctx.isDestroyed) return@setOnClickListener
                v.post { AppAnimationUtil.clickAnim(v, 200) }
                v.postDelayed({
                    val bundle = Bundle().apply {
                        putString("postId", videoItem.postId?.toString())
                        putString("postTitle", videoItem.postTitle)
                    }
                    (ctx as? MainActivity)?.safeNavigateToId(R.id.Post_Fragment, bundle)
                }, 200)
            }

            // Only posts with isExercise equal to 1 show the favourite control. The progress bar
            // starts hidden.
            if (videoItem.isExercise == 1) {
                favouriteFrame?.visibility = View.VISIBLE
                favouriteImageview?.visibility = View.VISIBLE
                submittingFavourite?.visibility = View.GONE

                if (videoItem.isFavourite == 1) {
                    favouriteImageview?.setImageResource(R.drawable.favorite_on)
                } else {
                    favouriteImageview?.setImageResource(R.drawable.favorite)
                }

                // The post's current favourite state, 1 or 0, is sent as the flag. The callback
                // then flips the state on success.
                favouriteImageview?.setOnClickListener { _ ->
                    if (videoItem.isFavourite == 1) {
                        addFavourite(videoItem, 1)
                    } else {
                        addFavourite(videoItem, 0)
                    }
                }
            } else {
                favouriteFrame?.visibility = View.GONE
                favouriteImageview?.visibility = View.GONE
            }

            // Show "Watched" label for watched posts
            itemView.findViewById<TextView>(R.id.watched_label)?.let { watchedLabel ->
                watchedLabel.visibility = if (videoItem.videoInfo?.isWatched == 1) View.VISIBLE else View.GONE
            }
        }

        /**
         * The icon is swapped for a progress bar until either callback branch swaps them back.
         */
        private fun addFavourite(videoItem: Post, favourite: Int) {
            favouriteImageview?.visibility = View.GONE
            submittingFavourite?.visibility = View.VISIBLE
            val postId = videoItem.postId

            // Both API variants receive the same kind of callback, so the result handling does not
            // depend on which one runs.
            ApiSwitcher.selectApi(
                newApi = {
                    DotNetApiClient.addToFavouritePosts(postId.toString(), favourite, getAddFavouriteCallback(videoItem))
                },
                oldApi = {
                    ApiClient.favourites(postId.toString(), favourite, getAddFavouriteCallback(videoItem))
                }
            )
        }

        /**
         * Returns callback object to handle favourite add/remove API result.
         */
        private fun getAddFavouriteCallback(videoItem: Post): ApiRequestCallback {
            // Both onResponse and onFailure restore the icon first, so the spinner never stays
            // visible after a reply.
            return object : ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    favouriteImageview?.visibility = View.VISIBLE
                    submittingFavourite?.visibility = View.GONE

                    // On success the Post object itself is changed, so later rebinds from the
                    // adapter's list show the new state.
                    if (response?.success == 1) {
                        if (videoItem.isFavourite != 1) {
                            videoItem.isFavourite = 1
                            favouriteImageview?.setImageResource(R.drawable.favorite_on)
                        } else {
                            videoItem.isFavourite = 0
                            favouriteImageview?.setImageResource(R.drawable.favorite)
                        }
                    } else {
                        // isFavourite is still unchanged here, so the default text matches the
                        // action that was attempted. A non-blank server message takes priority
                        // over it.
                        val defaultMessage =
                            if (videoItem.isFavourite == 1) "Unable to remove favourite" else "Unable to add favourite"
                        Extensions.showError(
                            controller,
                            response?.message.ifNullOrBlank { defaultMessage }
                        )
                    }
                }

                /**
                 * Failure follows the same path as a rejected response, but it prefers the message
                 * parameter over the response body.
                 */
                override fun onFailure(code: Int?, errCode: Int?, message: String?, response: ApiResponse?) {
                    favouriteImageview?.visibility = View.VISIBLE
                    submittingFavourite?.visibility = View.GONE
                    val defaultMessage =
                        if (videoItem.isFavourite == 1) "Unable to remove favourite" else "Unable to add favourite"
                    Extensions.showError(
                        controller,
                        message.ifNullOrBlank { defaultMessage }
                    )
                }
            }
        }
    }
}
