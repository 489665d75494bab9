/*
 * Binds a post screen's views to data that PostFragment pushes in. The constructor finds the views
 * in the fragment's existing view, attaches the comment and related-post adapters, and loads the
 * current user's avatar. After that, the fragment calls setPostData, setCommentsData,
 * setRelatedPostData and setHideComments as data arrives, and showLoading and hideKeyboard around
 * sending a comment. Several views are internal or public so the fragment can attach its own
 * listeners to them. Every view reference is nullable, so view updates are skipped for any view
 * that was not found.
 */
package com.dranelia.method.ui.learn.post

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.model.Comment
import com.dranelia.method.model.Pagination
import com.dranelia.method.model.Post
import com.dranelia.method.ui.NestedHeaderView
import com.dranelia.method.utils.CircleImageView
import com.dranelia.method.utils.DataManager

class PostPresenter(var controller: PostFragment) {
    // MARK UI
    private lateinit var adapter: PostListAdapter
    private var commentsRecycleView: RecyclerView? = null
    private var relatedRecycleView: RecyclerView? = null
    private lateinit var relatedPostAdapter: RelatedListAdapter

    private var coverImageview: ImageView? = null
    private var userImageview: CircleImageView? = null
    private var postContentTextView: TextView? = null
    internal var loadMoreTextView: TextView? = null
    private var totalCommentsTextView: TextView? = null

    internal var commentsEditText: EditText? = null
    internal var playImageView: ImageView? = null
    var workoutImageButton: Button? = null

    internal var postCommentsImageView: ImageView? = null

    internal var nestedHeaderView: NestedHeaderView? = null

    private var loadMoreLinear: LinearLayout? = null

    internal var replyView: ConstraintLayout? = null
    internal var replyUserNameTextView: TextView? = null
    internal var replyCommentsTextView: TextView? = null
    internal var closeImageView: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var relatedTitle: TextView? = null
    internal var nestedScrollView: NestedScrollView? = null

    /**
     * The adapters are built before initUI because initTarget attaches them to the recycler views;
     * reading the lateinit fields any earlier would throw.
     */
    init {
        relatedPostAdapter = RelatedListAdapter(controller)
        adapter = PostListAdapter(controller)
        initUI()
    }

    private fun initUI() {
        // The presenter must be created after the fragment's view exists. With no view, every
        // lookup returns null and the later safe calls skip those views.
        commentsRecycleView = controller.view?.findViewById(R.id.comments_recycler_view) as RecyclerView?
        relatedRecycleView = controller.view?.findViewById(R.id.related_recycler) as RecyclerView?
        coverImageview = controller.view?.findViewById(R.id.cover_image_view) as ImageView?
        userImageview = controller.view?.findViewById(R.id.avatar_image_view) as CircleImageView?
        postContentTextView = controller.view?.findViewById(R.id.post_content_text_view) as TextView?
        loadMoreTextView = controller.view?.findViewById(R.id.loadMore_text_view) as TextView?
        totalCommentsTextView = controller.view?.findViewById(R.id.total_comments_text_view) as TextView?
        commentsEditText = controller.view?.findViewById(R.id.comment_edit_text) as EditText?
        playImageView = controller.view?.findViewById(R.id.play_button) as ImageView?
        workoutImageButton = controller.view?.findViewById(R.id.log_workout_button) as Button?
        postCommentsImageView = controller.view?.findViewById(R.id.send_button) as ImageView?
        nestedHeaderView = controller.view?.findViewById(R.id.nestedHeaderView) as NestedHeaderView?
        loadMoreLinear = controller.view?.findViewById(R.id.load_more_linear) as LinearLayout?
        replyView = controller.view?.findViewById(R.id.reply_view) as ConstraintLayout?
        replyUserNameTextView = controller.view?.findViewById(R.id.reply_username_text_view) as TextView?
        replyCommentsTextView = controller.view?.findViewById(R.id.reply_comment_text_view) as TextView?
        closeImageView = controller.view?.findViewById(R.id.close_button) as ImageView?
        progressBar = controller.view?.findViewById(R.id.progress_view) as ProgressBar?
        nestedScrollView = controller.view?.findViewById(R.id.nestedScrollView) as NestedScrollView?
        relatedTitle = controller.view?.findViewById(R.id.related_title) as TextView?
        relatedTitle?.visibility = View.GONE

        // The related title is hidden above and only made visible by setRelatedPostData with a
        // non-empty list.
        initTarget()
    }

    private fun initTarget() {
        userImageview?.let {
            // Glide.with(controller) ties the request to the fragment's lifecycle, so it is paused
            // and cleared along with the fragment.
            Glide.with(controller)
                .load(ApiClient.getUrlWithHeaders(DataManager.getInstance().currentUser?.avatar))
                .into(it)
        }

        commentsRecycleView?.adapter = adapter
        // Related posts scroll horizontally, in normal (non-reversed) order.
        relatedRecycleView?.layoutManager = LinearLayoutManager(controller.requireActivity(), RecyclerView.HORIZONTAL, false)
        relatedRecycleView?.adapter = relatedPostAdapter

    }

    fun setTitle(postTitle: String) {
        // A title that arrives as the literal text "null" is shown as an empty title instead of
        // the word.
        if (postTitle == "null") {
            // fromHtml strips tags and decodes entities, e.g. "Squat &amp; Press" becomes "Squat &
            // Press".
            nestedHeaderView?.setTitle(androidx.core.text.HtmlCompat.fromHtml("", androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
        } else {
            nestedHeaderView?.setTitle(androidx.core.text.HtmlCompat.fromHtml(postTitle, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
        }
    }

    fun setPostData(post: Post?) {
        post?.postTitle?.let {
            setTitle(it)
        }
        coverImageview?.let {
            Glide.with(controller)
                .load(ApiClient.getUrlWithHeaders(post?.getCover()))
                .into(it)
        }

        totalCommentsTextView?.text = "${post?.totalComments} Comments"
        postContentTextView?.let {
            // Only line-feed characters (code 10) are trimmed from both ends, such as the newlines
            // that HTML block elements produce; spaces are kept.
            val content = HtmlCompat.fromHtml(post?.postContent.toString(),HtmlCompat.FROM_HTML_MODE_LEGACY).trim(Char(10))
            it.text = removeLegacyCode(content)
        }

        // When page equals totalPage, the last page of comments is loaded and Load more is hidden.
        // A missing commentPage also compares null == null and hides it.
        if (post?.commentPage?.totalPage == post?.commentPage?.page) {
            loadMoreLinear?.visibility = View.GONE
        } else {
            loadMoreLinear?.visibility = View.VISIBLE
        }

        if (post?.videoInfo != null) {
            playImageView?.visibility = View.VISIBLE
        } else {
            playImageView?.visibility = View.GONE
        }

        // isLogable is an integer flag; only the value 1 shows the log-workout button.
        if (post?.isLogable == 1) {
            workoutImageButton?.visibility = View.VISIBLE
        } else {
            workoutImageButton?.visibility = View.GONE
        }
    }

    /**
     * The regex is greedy and stops at line ends, so "a [video-skip-position t="5"] b" becomes "a
     * b". With two markers on one line, everything from the first marker to the last `"]` is
     * removed. The result is a plain String, so any styling spans from fromHtml are dropped.
     */
    fun removeLegacyCode(content: CharSequence): String {
        val pattern = "\\[video-skip-position .*\"]"
        return content.replace(pattern.toRegex(), "")
    }

    fun setCommentsData(comments: java.util.ArrayList<Comment>?) {
        adapter.updateItems(comments)
    }

    /**
     * Items are appended to the adapter's list, not swapped in, and nothing here hides the title
     * once it is shown. An empty list leaves both the title and the list unchanged.
     */
    fun setRelatedPostData(relatedPost: ArrayList<Post>) {
        if (relatedPost.isNotEmpty()) {
            relatedTitle?.visibility =  View.VISIBLE
        }
        relatedPostAdapter.updateItems(relatedPost)
    }

    fun setHideComments(commentsPage: Pagination?) {
        // Unlike setPostData, this also hides Load more whenever nextPage is null. For example,
        // page 2 of 3 with no nextPage hides it.
        if (commentsPage?.totalPage == commentsPage?.page || commentsPage?.nextPage == null) {
            loadMoreLinear?.visibility = View.GONE
        } else {
            loadMoreLinear?.visibility = View.VISIBLE
        }
    }

    fun showLoading(show: Boolean) {
        // INVISIBLE keeps the send button's space, so the layout does not shift while the spinner
        // takes its place.
        postCommentsImageView?.visibility = if (show) View.INVISIBLE else View.VISIBLE
        progressBar?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * This uses the fragment passed in, not controller. The keyboard is hidden only if the
     * activity has a focused view, because that view's window token is what
     * hideSoftInputFromWindow needs.
     */
    fun hideKeyboard(fragment: PostFragment) {
        fragment.activity?.let { activity ->
            val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.let {
                val currentFocusedView = activity.currentFocus
                currentFocusedView?.let {
                    inputMethodManager.hideSoftInputFromWindow(
                        it.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        }
    }

}
