/*
 * Displays one post as a workout screen with its title, cover image, HTML description,
 * downloadable files, an optional video and a paged comment thread with replies. Assigning a post
 * through setPost, or having one set when the view is created, runs setCurrentPost. setCurrentPost
 * fills the views, resets paging to 1 and requests comments; loadComments flattens each page into
 * the shared comments list, which setComments passes to the adapter. The player is built on the
 * first tap of the preview and discarded in onStop, so its position and playing flag are copied
 * into fields on pause and used by onResume to seek back. Watch time is sent to the server on
 * pause and on state save, and reaching the end of the video marks it watched.
 */
package com.dranelia.method.fragments.dailyWorkout

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranelia.method.DataManager
import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.FinishedVideoFragment
import com.dranelia.method.fragments.workoutLog.StartWorkoutFragment
import com.dranelia.method.fragments.workoutLog.WorkoutRecyclerAdapter
import com.dranelia.method.model.Workout
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.CircleLoadingDialog
import com.dranelia.method.views.CommentsRecyclerAdapter
import com.dranelia.method.views.FilesRecyclerAdapter
import com.dranelia.method.utils.player.AndroidPlayer
import com.dranelia.method.utils.player.PlayerSurface
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonArray

import unnamed.Comment
import unnamed.File
import unnamed.Post

/**
 * Every view lookup goes through fragmentView with safe calls, so methods reached before
 * onCreateView or from late network callbacks do nothing instead of touching views.
 */
class WorkoutFragment : Fragment() {
    var fragmentView: View? = null
    /**
     * The post being shown; it may be assigned by setPost before the view exists, in which case
     * onCreateView renders it through setCurrentPost.
     */
    var currentPost: Post? = null

    private var previewImageView: ImageView? = null
    private var titleTextView: TextView? = null
    private var descriptionTextView: TextView? = null

    private var playerView: PlayerSurface? = null
    /**
     * Created by initializePlayer on the first playVideo and set back to null in onStop, so a
     * fresh instance is built after each stop.
     */
    var player: AndroidPlayer? = null
    /**
     * Player position in milliseconds, copied in onPause; a value above zero makes onResume
     * restart playback and makes playVideo seek here instead of to the server's saved position.
     */
    var playbackPosition: Long? = null
    /**
     * Playing flag captured together with playbackPosition in onPause and passed alongside the
     * restored position, treated as false when null.
     */
    var isPlaying: Boolean? = null

    private var filesRecyclerAdapter: FilesRecyclerAdapter? = null
    private var commentsRecyclerAdapter: CommentsRecyclerAdapter? = null
    /**
     * Target of the reply being written; set by the reply listener, cleared by the close button or
     * after a successful reply, and its id is sent with addComment.
     */
    var replyComment: Comment? = null
    /**
     * One-based comment page used by loadComments; page 1 replaces the list, higher pages append
     * to it, and the more-comments button increments it.
     */
    var page = 1
    /**
     * Flattened thread: each top-level comment (childrenLevel 0) is followed by its children
     * (childrenLevel 1), and reply insertion in postCommentPressed relies on this order.
     */
    var comments = ArrayList<Comment>()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the container attaches the returned view.
        fragmentView =
            inflater.inflate(R.layout.fragment_workout, container, false)

        // Keeps this fragment instance, and with it currentPost and the saved playback fields,
        // across configuration changes instead of recreating it.
        retainInstance = true

        titleTextView = fragmentView?.findViewById(R.id.post_title)

        playerView = fragmentView?.findViewById(R.id.player_view)
        // The surface stays hidden until initializePlayer creates a player, so the preview image
        // shows first.
        playerView?.visibility = View.INVISIBLE

        descriptionTextView = fragmentView?.findViewById(R.id.post_description_text)
        previewImageView = fragmentView?.findViewById(R.id.preview_image)

        // Starts empty and is filled through updateItems in setCurrentPost when the post has
        // files; it stays null if the fragment has no context.
        filesRecyclerAdapter = context?.let {
            FilesRecyclerAdapter(ArrayList<File>(), it)
        }

        fragmentView?.findViewById<RecyclerView>(R.id.downloads_recycler_view)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = filesRecyclerAdapter
        }

        // Invoked by the comments adapter for a reply action: shows the reply banner with the
        // author and HTML-rendered content and stores the target, so the next send posts a reply.
        val onReplyListener = object : CommentsRecyclerAdapter.OnReplyListener {
            override fun onItemReply(item: Comment) {
                fragmentView?.findViewById<ConstraintLayout>(R.id.reply_view)?.visibility =
                    View.VISIBLE
                fragmentView?.findViewById<TextView>(R.id.reply_username_text_view)?.text =
                    item.author
                fragmentView?.findViewById<TextView>(R.id.reply_comment_text_view)?.text =
                    Html.fromHtml(item.content)

                replyComment = item
            }
        }

       // The adapter is given the current list object, but page 1 in loadComments replaces that
       // field with a new list, so new data reaches the adapter through updateItems in
       // setComments.
       commentsRecyclerAdapter  = context?.let {
           CommentsRecyclerAdapter(comments, it, onReplyListener,null,null)
       }

        fragmentView?.findViewById<RecyclerView>(R.id.comments_recycler_view)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = commentsRecyclerAdapter
        }

        // The button hides itself before the next page is fetched; loadComments shows it again
        // only when the response reports a non-zero next_page.
        fragmentView?.findViewById<TextView>(R.id.more_comments_button)?.setOnClickListener {

            fragmentView?.findViewById<TextView>(R.id.more_comments_button)?.visibility = View.GONE

            page += 1

            loadComments()
        }

        // Dismissing the banner clears replyComment, so the next send posts a top-level comment.
        fragmentView?.findViewById<ImageButton>(R.id.close_button)?.setOnClickListener {
            fragmentView?.findViewById<ConstraintLayout>(R.id.reply_view)?.visibility = View.GONE
            replyComment = null
        }

        fragmentView?.findViewById<ImageButton>(R.id.send_button)?.setOnClickListener {
            postCommentPressed()
        }

        // Renders a post assigned through setPost before the view existed; setCurrentPost returns
        // early when no post is set.
        setCurrentPost()

        // Reloads the avatar whenever reloadUser is posted; setUser returns early when there is no
        // context or avatar view.
        NotificationCenter.defaultCenter()?.addFunctionForNotification("reloadUser") {
            setUser()
        }

        setUser()

        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requests page 1 again one second after the view is created, on the thread that created
        // the Handler; setCurrentPost has already requested it once if a post was set.
        Handler().postDelayed({
            page = 1
            loadComments()
        }, 1000)


    }

    /**
     * Position and play state are written only when a player exists, and the current watch time is
     * pushed to the server at the same moment.
     */
    override fun onSaveInstanceState(outState: Bundle) {

        // Save state if player has been created
        if (player != null) {
            outState.putLong(
                "playbackPosition",
                player?.currentPosition ?: 0L
            )
            outState.putBoolean(
                "isPlaying",
                player?.isPlaying ?: false
            )

            updateProgress()
        }

        super.onSaveInstanceState(outState)
    }

    /**
     * Loads the current user's avatar as a circle, rewriting http: to https: before ApiClient adds
     * request headers; the two early returns also ensure the avatar view exists for the later
     * non-null assertion.
     */
    private fun setUser() {

        if (context == null) {return}

        if (fragmentView?.findViewById<ImageView>(R.id.avatar_image_view) == null) {
            return
        }

        val user = context?.let { DataManager.getInstance().getCurrentUser(it) }


        Glide.with(requireContext())
            .load(
                ApiClient.getUrlWithHeaders(
                    user?.avatar?.replace(
                        "http:",
                        "https:"
                    )
                )
            )
            .centerCrop()
            .apply(RequestOptions.circleCropTransform())
            .into(fragmentView!!.findViewById<ImageView>(R.id.avatar_image_view))
    }

    /**
     * Entry point for showing a post: it renders at once if the view exists, and otherwise
     * onCreateView renders it later.
     */
    fun setPost(post: Post) {
        currentPost = post

        setCurrentPost()
    }

    /**
     * Needs both a post and an inflated view. It fills the views and restarts comments from page
     * 1; the play icon, downloads section and log buttons are set to visible or gone in both
     * branches, so a later call for another post updates them.
     */
    private fun setCurrentPost() {
        val post = currentPost
        val view = fragmentView

        if (post == null || view == null) return

        titleTextView?.text = post.title

        if (post.postCover != null && previewImageView != null) {

            context?.let {
                Glide.with(it)
                    .load(ApiClient.getUrlWithHeaders(currentPost?.postCover))
                    .into(previewImageView!!)
            }
        }

        // Only the first video entry is ever played; the play icon and the preview tap handler are
        // set up only when at least one entry exists.
        if (post.video_info.isNullOrEmpty()) {
            fragmentView?.findViewById<ImageView>(R.id.play_icon)?.visibility = View.GONE

        } else {
            fragmentView?.findViewById<ImageView>(R.id.play_icon)?.visibility = View.VISIBLE
            fragmentView?.findViewById<ImageView>(R.id.preview_image)?.setOnClickListener {
                playVideo()
            }
        }


        if (!post.content.isNullOrEmpty() && descriptionTextView != null) {
            // Tabs are stripped before the HTML is parsed into styled text.
            val description = post.content?.replace("\t", "")
            descriptionTextView?.text = Html.fromHtml(description)
        }

        try {
            if (post.files.isNullOrEmpty()) {
                fragmentView?.findViewById<RecyclerView>(R.id.downloads_recycler_view)?.visibility =
                    View.GONE
                fragmentView?.findViewById<TextView>(R.id.downloads_title)?.visibility =
                    View.GONE

            } else {
                // The non-null assertion holds because this branch runs only for a non-empty list.
                filesRecyclerAdapter?.updateItems(post.files!!)
                fragmentView?.findViewById<RecyclerView>(R.id.downloads_recycler_view)?.visibility =
                    View.VISIBLE
                fragmentView?.findViewById<TextView>(R.id.downloads_title)?.visibility =
                    View.VISIBLE

            }
        } catch (e: Exception) {

        }


        // A new post resets paging, so its comments replace the old list rather than being
        // appended to it.
        page = 1
        loadComments()

        // Both log buttons appear and open the workout logger only when is_logable is exactly 1;
        // any other value, including null, hides them.
        if (post.is_logable == 1) {
            fragmentView?.findViewById<Button>(R.id.log_workout_button)?.visibility = View.VISIBLE
            fragmentView?.findViewById<Button>(R.id.log_workout_button)?.setOnClickListener {
                logThisWorkout()
            }

            fragmentView?.findViewById<Button>(R.id.log_workout_2_button)?.visibility =
                View.VISIBLE
            fragmentView?.findViewById<Button>(R.id.log_workout_2_button)?.setOnClickListener {
                logThisWorkout()
            }
        } else {
            fragmentView?.findViewById<Button>(R.id.log_workout_button)?.visibility = View.GONE
            fragmentView?.findViewById<Button>(R.id.log_workout_2_button)?.visibility = View.GONE
        }
    }

    /**
     * Chooses the start position in order: a pause position above zero, then the first video
     * entry's is_watching seconds converted to milliseconds, then zero. For example, is_watching
     * 42 seeks to 42000 with true, while a saved pause position of 5000 is restored with the saved
     * playing flag.
     */
    private fun playVideo() {

        // If initializePlayer returns without creating a player, the safe calls below do nothing.
        if (player == null) {
            initializePlayer()
        }


        if ((playbackPosition ?: 0L) > 0L) {
            player?.setCurrentPosition(playbackPosition!!, isPlaying ?: false)
        } else {

            if (currentPost?.video_info?.first()?.is_watching != null && currentPost?.video_info?.first()?.is_watching!! > 0) {
                player?.setCurrentPosition((currentPost?.video_info?.first()?.is_watching!! * 1000).toLong(), true)
                return
            }

            player?.setCurrentPosition(0, true)
        }
    }

    private fun initializePlayer() {

        if (player == null && context != null &&  playerView != null) {

            if (currentPost?.video_info == null || currentPost?.video_info!!.isEmpty()) { return}

            player = playerView?.let { context?.let { it1 -> AndroidPlayer(it1, it, this) } }

           playerView?.visibility = View.VISIBLE

            player?.play(Uri.parse(currentPost?.video_info?.first()?.url?.replace("http://", "https://")))


            // playVideo seeks again right after this returns, using its own play flag; the server
            // position here is applied with false.
            if (playbackPosition != null) {
                player?.setCurrentPosition(playbackPosition ?: 0L, isPlaying ?: false)
            } else if(currentPost?.video_info?.first()?.is_watching != null && currentPost?.video_info?.first()?.is_watching!! > 0) {
                player?.setCurrentPosition(((currentPost?.video_info?.first()?.is_watching ?: 0) * 1000).toLong(), false)
            }


            // Reaching STATE_ENDED while not playing triggers markWatched. Errors appear as a long
            // toast, with the activity as fallback context and a generic text when the error has
            // no message.
            player?.addListener(object : Player.Listener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED && player?.isPlaying == false) {
                        markWatched()
                    }
                }

                override fun onPlayerError(error: ExoPlaybackException) {
                    super.onPlayerError(error)

                    val toastContext = context ?: activity
                    Toast.makeText(toastContext, error.localizedMessage ?: "Player error", Toast.LENGTH_LONG).show()
                }
            })
        }
    }

    /**
     * Video resumes only when a pause position above zero was recorded; because onStop discarded
     * the player, playVideo rebuilds it and seeks there. The screen is also reported to analytics
     * under the post title, or Post when no post is set.
     */
    override fun onResume() {
        super.onResume()


        if ((playbackPosition ?: 0L) > 0L) {
            playVideo()
            player?.resume()
        }

        val mFirebaseAnalytics: FirebaseAnalytics? = activity?.let { FirebaseAnalytics.getInstance(it.applicationContext) }
        mFirebaseAnalytics?.setCurrentScreen(activity as Activity, currentPost?.title ?: "Post", "Post")

    }

    /**
     * Position and play state are copied out before pausing so they outlive the player, which
     * onStop discards; the watch time is then sent to the server.
     */
    override fun onPause() {

        player?.apply {
            this@WorkoutFragment.playbackPosition = this.currentPosition
            this@WorkoutFragment.isPlaying = this.isPlaying

            pause()
        }

        updateProgress()


        super.onPause()
    }

    /**
     * Because the player is released here, each return to the screen goes through initializePlayer
     * again.
     */
    override fun onStop() {
        super.onStop()

        player?.stop()
        player = null
    }



    /**
     * Needs a post id, a context and an activity. Inside the callback passed to
     * checkWorkoutInProgress, it loads this post's workout and opens StartWorkoutFragment with the
     * previous-workout, block and plan links cleared and the todays, lastWeek and lastWorkout
     * flags set to false.
     */
    private fun logThisWorkout() {

        if (currentPost?.id == null || context == null || activity == null) {return}

        StartWorkoutFragment.checkWorkoutInProgress(activity as Activity) {

            ApiClient.loadWorkout(
                currentPost?.id!!,
                null, null, requireContext(),
                object : WorkoutRecyclerAdapter.WorkoutViewHolder.OnWorkoutLoaded {
                    override fun onItemLoaded(item: Workout) {
                        val startWorkoutFragment: Fragment = StartWorkoutFragment()
                        (startWorkoutFragment as StartWorkoutFragment).currentWorkout =
                            item.copy()
                        (startWorkoutFragment)
                            .currentWorkout?.has_previous_workouts_id = 0

                        (startWorkoutFragment).currentWorkout?.workout_block_id = null
                        (startWorkoutFragment).currentWorkout?.workout_plan_id = null


                        startWorkoutFragment.todays = false
                        startWorkoutFragment.lastWeek = false
                        startWorkoutFragment.lastWorkout = false

                        // Any host other than FreeWorkoutLogActivity is cast to MainActivity for
                        // the push.
                        when (activity) {
                            is FreeWorkoutLogActivity -> {
                                (activity as FreeWorkoutLogActivity).pushFragment(
                                    startWorkoutFragment,
                                    "StartWorkoutFragment"
                                )
                            }

                            else -> {
                                (activity as MainActivity).pushFragment(
                                    startWorkoutFragment,
                                    "StartWorkoutFragment"
                                )
                            }
                        }

                    }

                })
        }
    }

    /**
     * Shows FinishedVideoFragment unless the first video entry already has is_watched 1, then sets
     * that flag locally so a second end event does not show it again. It reports the video with
     * its id and time_sec; on success it posts refreshUser and refreshWatchLater, and on failure
     * it posts nothing.
     */
    private fun markWatched() {


        if (!currentPost?.video_info.isNullOrEmpty()) {

            // Show the finished-video screen unless the video was already marked as watched
            if (currentPost?.video_info?.first()?.is_watched == null || currentPost?.video_info?.first()?.is_watched != 1) {
                this.activity?.supportFragmentManager?.beginTransaction()?.apply {
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    add(R.id.content_container, FinishedVideoFragment())
                    // Back navigation removes the finished-video screen and returns here.
                    addToBackStack("Tutorial")
                    commit()
                }
            }


            currentPost?.video_info?.first()?.is_watched = 1

            ApiClient.markAsWatched(currentPost?.id!!, currentPost?.video_info?.first()?.video_id!!, currentPost?.video_info?.first()?.time_sec!!, object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {

                    NotificationCenter.defaultCenter()?.postNotification("refreshUser")
                    NotificationCenter.defaultCenter()?.postNotification("refreshWatchLater")
                }

                override fun onFailure(code: Int?, errorMessage: String?, response: ApiResponse?) {

                }
            })
        }

    }

    /**
     * Converts the player position from milliseconds to whole seconds, so 65400 becomes 65. A
     * missing player, a position under one second or a post without video sends nothing; otherwise
     * the value is also stored in is_watching, so a later playVideo without a pause position
     * resumes from it.
     */
    private fun updateProgress() {

        val currentPos = player?.currentPosition?.div(1000)
        if (currentPos == null || currentPos <= 0) {
            return
        }

        if (currentPost == null || currentPost?.video_info.isNullOrEmpty()) { return }

        //updating video on Server
        ApiClient.updateWatchTime(
            currentPost?.id!!,
            currentPost?.video_info?.first()?.video_id!!, currentPos.toInt(), null
        )
        currentPost?.video_info?.first()?.is_watching = currentPos.toInt()
    }

    /**
     * Fetches one page of comments for the current post and flattens each top-level comment and
     * its children into comments in display order. The page.next_page value in the same response
     * decides whether the more-comments button shows.
     */
    private fun loadComments() {

        if (currentPost?.id == null) { return }

        ApiClient.comments(
            currentPost?.id!!,
            page,
            object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    val dataJsonElement = response?.data

                    if (dataJsonElement != null && dataJsonElement.asJsonObject.has("comments") &&
                        !dataJsonElement.asJsonObject.get("comments").isJsonNull
                    ) {
                        val comments = Gson()
                            .fromJson(
                                dataJsonElement.asJsonObject.get("comments"),
                                Array<Comment>::class.java
                            )
                            .toList()


                        val commentsTemp = ArrayList<Comment>(comments)

                        if (page <= 1) {
                            // Page 1 or lower discards earlier comments, so a reload or a new post
                            // does not duplicate entries.
                            this@WorkoutFragment.comments = ArrayList()
                        }

                        commentsTemp.let {
                            for (comment in it) {
                                comment.childrenLevel = 0
                                this@WorkoutFragment.comments.add(comment)

                                val children = comment.children
                                // Children that are absent or not a JSON array are skipped; only
                                // one level of nesting is flattened.
                                if (children != null && children is JsonArray) {
                                    val childrenComments = Gson().fromJson(
                                        children, Array<Comment>::class.java
                                    ).toList()

                                    val childrenComments2 = ArrayList<Comment>(childrenComments)
                                    childrenComments2.let {
                                        for (childComment in it) {
                                            childComment.childrenLevel = 1
                                        }

                                        this@WorkoutFragment.comments.addAll(it)
                                    }
                                }
                            }

                        }

                        setComments()
                    }

                    if (response != null && dataJsonElement != null && dataJsonElement.asJsonObject.has(
                            "page"
                        )
                    ) {
                        val nextPageElement =
                            dataJsonElement.asJsonObject.get("page").asJsonObject.get("next_page")

                        // A null or zero next_page hides the button; a value such as 3 shows it,
                        // and the next click requests page plus one.
                        if (nextPageElement.isJsonNull || nextPageElement.asInt == 0) {
                            fragmentView?.findViewById<TextView>(R.id.more_comments_button)?.visibility =
                                View.GONE

                        } else {
                            fragmentView?.findViewById<TextView>(R.id.more_comments_button)?.visibility =
                                View.VISIBLE
                        }
                    }

                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    // Failures are only logged; the list and button are left as they were.
                    Log.e("API", message ?: "")
                }
            })
    }

    /**
     * Shows the title and list when any comments are loaded, adding an s suffix when
     * total_comments exceeds one (1 gives none, 3 gives s). An empty list or any exception hides
     * both.
     */
    private fun setComments() {
        try {
            if (comments.isNotEmpty()) {
                if ((currentPost?.total_comments ?: 0) > 0) {
                    var plural = ""

                    if ((currentPost?.total_comments ?: 0) > 1) {
                        plural = "s"
                    }

                    // getString needs an attached context, so the title text is left unchanged
                    // while detached.
                    if (context != null) {
                        fragmentView?.findViewById<TextView>(R.id.comments_title)?.text = getString(R.string.num_comments, currentPost?.total_comments, plural)
                    }
                }

                fragmentView?.findViewById<TextView>(R.id.comments_title)?.visibility = View.VISIBLE
                fragmentView?.findViewById<RecyclerView>(R.id.comments_recycler_view)?.visibility =
                    View.VISIBLE

                commentsRecyclerAdapter?.updateItems(comments)

            } else {
                fragmentView?.findViewById<TextView>(R.id.comments_title)?.visibility = View.GONE
                fragmentView?.findViewById<RecyclerView>(R.id.comments_recycler_view)?.visibility =
                    View.GONE
            }
        } catch (e: Exception) {
            fragmentView?.findViewById<TextView>(R.id.comments_title)?.visibility = View.GONE
            fragmentView?.findViewById<RecyclerView>(R.id.comments_recycler_view)?.visibility =
                View.GONE
        }
    }

    /**
     * An empty field gets an inline error and no request is made. Otherwise the text is sent with
     * the reply target's id, if any, while a loading dialog is shown.
     */
    private fun postCommentPressed() {
        if (fragmentView?.findViewById<EditText>(R.id.comment_edit_text)?.text.isNullOrEmpty()) {

            (fragmentView?.findViewById<EditText>(R.id.comment_edit_text)
                ?.setError(context?.getText(R.string.leave_a_comment)))

        } else {
            (activity as? MainActivity)?.hideKeyboard()

            if (currentPost?.id == null) {
                (activity as? MainActivity)?.showMessage(null, "Message failed to post")
                return
            }

            val dialog = context?.let { CircleLoadingDialog(it) }
            dialog?.show()

            ApiClient.addComment(
                currentPost?.id!!,
                fragmentView?.findViewById<EditText>(R.id.comment_edit_text)?.text?.toString()
                    ?: "null", replyComment?.id,
                object : ApiClient.ApiRequestCallback {
                    override fun onResponse(response: ApiResponse?) {
                        CircleLoadingDialog.hide()
                        fragmentView?.findViewById<EditText>(R.id.comment_edit_text)?.setText("")
                        fragmentView?.findViewById<ConstraintLayout>(R.id.reply_view)?.visibility =
                            View.GONE

                        // Keeps the count used by setComments in step locally; a null count stays
                        // null.
                        currentPost?.let { it.total_comments = it.total_comments?.plus(1) }

                        // The toast is posted to the UI thread.
                        activity?.runOnUiThread {
                            Toast.makeText(activity, response?.message, Toast.LENGTH_LONG).show()
                        }

                        // A reply is inserted right after the comment it answers, with level 1 and
                        // the current user's display name, and no reload happens. Replying to the
                        // comment at index 4 puts the new one at index 5, ahead of its existing
                        // children; a top-level comment reloads page 1 instead.
                        if (replyComment != null) {
                            val newComment = Gson().fromJson(
                                response?.data?.asJsonObject?.get("comment"),
                                Comment::class.java
                            )
                            newComment.childrenLevel = 1

                            val user = DataManager.getInstance().getCurrentUser(context)
                            newComment.author = user?.display_name

                            val indexInList = comments.indexOf(replyComment!!)
                            comments.add(indexInList + 1, newComment)

                            setComments()
                            replyComment = null
                        } else {
                            page = 1

                            loadComments()
                        }
                    }

                    // Hides the dialog and shows the server message or a generic text; the typed
                    // text and reply target are kept so the user can send again.
                    override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                        CircleLoadingDialog.hide()

                        activity?.let {
                            Extension.showFailureMessage(
                                it,
                                message
                                    ?: "Something went wrong. Please contact support for help"
                            )
                        }
                    }
                })
        }
    }
}
