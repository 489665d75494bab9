/*
 * Shows one post: its video or Vimeo embed, its HTML description with in-text seek and post links,
 * downloads, related posts, previous and next episodes, and a paged comment thread with replies,
 * plus read-only live-chat history for live streams. newInstance puts the post into the arguments
 * as JSON; onCreateView parses it and starts loadData and loadComments, and onViewCreated calls
 * setPost and reloads comments a second later. loadData replaces currentPost with the server copy
 * and calls setPost again, so setPost must be able to run more than once on the same view. Video
 * state passes from onPause into playbackPosition and isPlaying, then back through onResume and
 * playVideo, and updateProgress reports watch time before onStop releases the player.
 */
package com.dranelia.method.fragments

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranelia.method.CrashCourseStep
import com.dranelia.method.DataManager
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.workoutLog.StartWorkoutFragment
import com.dranelia.method.fragments.workoutLog.WorkoutRecyclerAdapter
import com.dranelia.method.model.ChatMessage
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.CircleLoadingDialog
import com.dranelia.method.views.CommentsRecyclerAdapter
import com.dranelia.method.views.FilesRecyclerAdapter
import com.valterel.nutrition_planner.checkIn.GridItemDecorator
import com.dranelia.method.views.HeaderView
import com.dranelia.method.views.PostsRecyclerAdapter
import com.dranelia.method.utils.player.AndroidPlayer
import com.dranelia.method.utils.player.PlayerSurface
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import unnamed.Comment
import unnamed.Post
import unnamed.Workout

/**
 * Every method reads and writes currentPost, comments and page, and finds views through
 * fragmentView. Server callbacks update views directly, so they need fragmentView to have been set
 * by onCreateView.
 */
class PostFragment : Fragment() {

    /**
     * Set once in onCreateView; every method and callback below finds its views through this root.
     */
    lateinit var fragmentView: View

    /**
     * Player position in milliseconds, saved in onPause. A value above zero makes onResume restart
     * playback, and playVideo and initializePlayer seek to it.
     */
    var playbackPosition: Long? = null
    /**
     * Whether the player was running when paused; used as the play-when-ready flag when seeking to
     * playbackPosition, and null counts as false.
     */
    var isPlaying: Boolean? = null

    /**
     * One-based page number, shared by the server comment pages and the 50-item pages cut from
     * firebaseComments. Every full reload sets it back to 1 before calling loadComments.
     */
    var page = 1

    /**
     * Created only by initializePlayer for posts with a direct video URL; onStop stops it and sets
     * it to null, so the next playVideo builds a new one.
     */
    var player: AndroidPlayer? = null

    private var filesRecyclerAdapter: FilesRecyclerAdapter? = null
    private var commentsRecyclerAdapter: CommentsRecyclerAdapter? = null
    private var relatedRecyclerAdapter: PostsRecyclerAdapter? = null

    /**
     * Comment being answered. The reply listener sets it, the close button clears it, and a
     * successful reply clears it after the new comment is inserted under it.
     */
    var replyComment: Comment? = null

    var currentPost: Post? = null

    /**
     * List the comments adapter shows. Server comments are flattened into it with each comment
     * followed by its children, and for live chat it holds only the pages cut so far from
     * firebaseComments.
     */
    var comments = ArrayList<Comment>()
    /**
     * Every chat message read from the database, sorted by time; comments holds a prefix of it,
     * grown 50 at a time.
     */
    var firebaseComments = ArrayList<Comment>()
    var relatedPosts = ArrayList<Post>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is assigned before anything else because setUser and every listener below read
        // fragmentView.
        fragmentView = inflater.inflate(R.layout.fragment_post, container, false)

        fragmentView.findViewById<HeaderView>(R.id.header_view)?.setBackButtonVisible(true)

        // retainInstance keeps this fragment object, and so its fields such as currentPost and
        // playbackPosition, across configuration changes.
        retainInstance = true

        // Reloads the avatar when a "reloadUser" notification is posted.
        NotificationCenter.defaultCenter()?.addFunctionForNotification("reloadUser") {
            setUser()
        }

        setUser()

        // A pull-to-refresh fetches the post again and restarts comments from the first page. page
        // is reset before loadComments because that call reads it when it builds the request.
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener {
            loadData()
            page = 1
            loadComments()
        }

        // Tapping reply on a comment shows the reply bar with that comment's author and HTML
        // content and remembers the comment, so postCommentPressed sends its id as the parent.
        val onReplyListener = object: CommentsRecyclerAdapter.OnReplyListener{
            override fun onItemReply(item: Comment) {
                fragmentView.findViewById<ConstraintLayout>(R.id.reply_view)?.visibility = View.VISIBLE
                fragmentView.findViewById<TextView>(R.id.reply_username_text_view)?.text = item.author
                fragmentView.findViewById<TextView>(R.id.reply_comment_text_view)?.text = Html.fromHtml(item.content)
                replyComment = item
            }
        }

        // On a first creation currentPost is still null here, so the else branch builds an adapter
        // with reply support; it is rebuilt below once the post has been parsed from the
        // arguments. Live-stream posts get no reply listener.
        commentsRecyclerAdapter = when(currentPost?.post_type) {
            "live_streaming" -> context?.let { CommentsRecyclerAdapter(comments, it, null, null, null) }
            else -> context?.let { CommentsRecyclerAdapter(comments, it, onReplyListener, null, null) }
        }
        fragmentView.findViewById<RecyclerView>(R.id.comments_recycler_view)?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = commentsRecyclerAdapter
        }

        // The button hides itself at once so a second tap cannot request the same page twice; the
        // code below or loadComments shows it again when more remain.
        fragmentView.findViewById<TextView>(R.id.more_comments_button)?.setOnClickListener {
            fragmentView.findViewById<TextView>(R.id.more_comments_button)?.visibility = View.GONE
            page += 1
            // The chat tab pages through the local firebaseComments list; any other case asks the
            // server for the next page.
            if(firebaseComments.isNotEmpty() && fragmentView.findViewById<TabLayout>(R.id.chat_selector)?.selectedTabPosition == 1) {
                // Worked example with 120 chat messages: page 2 gives start 50 and end 100, page 3
                // gives start 100 and end 120. min keeps both indexes inside the list, so a page
                // past the end adds nothing.
                val startIndex: Int = kotlin.math.min(firebaseComments.size, ((page - 1) * 50))
                val endIndex: Int = kotlin.math.min(firebaseComments.size, (page * 50))
                comments.addAll(firebaseComments.subList(startIndex, endIndex))

                // Once every chat message has been copied into comments there is nothing left to
                // load, so the button stays hidden.
                if(firebaseComments.size == comments.size) {
                    fragmentView.findViewById<TextView>(R.id.more_comments_button)?.visibility = View.GONE
                } else {
                    fragmentView.findViewById<TextView>(R.id.more_comments_button)?.visibility = View.VISIBLE
                }
                setComments()
            } else {
                loadComments()
            }
        }

        // Starts empty; setPost fills it from currentPost.files.
        filesRecyclerAdapter = context?.let { FilesRecyclerAdapter(ArrayList(), it) }
        fragmentView.findViewById<RecyclerView>(R.id.downloads_recycler_view)?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = filesRecyclerAdapter
        }

        // Related posts appear in a two-column grid, and loadData replaces the list once the
        // server answers.
        relatedRecyclerAdapter = context?.let { PostsRecyclerAdapter(relatedPosts, false, true, null, null, it) }
        fragmentView.findViewById<RecyclerView>(R.id.related_recycler)?.let {
            it.layoutManager = GridLayoutManager(it.context, 2)
            it.adapter = relatedRecyclerAdapter
        }

        // Adds spacing between the grid items; the two numbers are passed to GridItemDecorator as
        // given.
        context?.let { fragmentView.findViewById<RecyclerView>(R.id.related_recycler)?.addItemDecoration(GridItemDecorator(it, 10, 2)) }

        // Parses and loads the post only on a fresh creation; when a saved state exists this block
        // is skipped and the fields are not reset.
        if (arguments != null && savedInstanceState == null) {
            val json = arguments?.getString(ARG_POST)
            // Reverses newInstance: the arguments hold the post as JSON under ARG_POST.
            currentPost = Gson().fromJson(json, Post::class.java)
            // Now that post_type is known, the adapter is rebuilt so live-stream posts lose the
            // reply action, and it is reattached to the list.
            commentsRecyclerAdapter = when(currentPost?.post_type) {
                "live_streaming" -> context?.let { CommentsRecyclerAdapter(comments, it, null, null, null) }
                else -> context?.let { CommentsRecyclerAdapter(comments, it, onReplyListener, null, null) }
            }
            fragmentView.findViewById<RecyclerView>(R.id.comments_recycler_view)?.let {
                it.layoutManager = LinearLayoutManager(it.context)
                it.adapter = commentsRecyclerAdapter
            }

            // loadData and loadComments both do nothing unless a user is signed in; loadData calls
            // setPost when its response arrives.
            loadData()
            loadComments()
        }

        // Cancelling a reply hides the bar and clears replyComment, so the next comment is sent as
        // a top-level one.
        fragmentView.findViewById<ImageButton>(R.id.close_button)?.setOnClickListener {
            fragmentView.findViewById<ConstraintLayout>(R.id.reply_view)?.visibility = View.GONE
            replyComment = null
        }

        // Posting is handled by postCommentPressed, which reads the edit text and replyComment.
        fragmentView.findViewById<ImageButton>(R.id.send_button)?.setOnClickListener {
            postCommentPressed()
        }

        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shown before the post loads; it only depends on the current user and the stored
        // preference.
        showTutorialAlert()

        // After one second the post shown from the arguments is bound to the views and comments
        // restart from page 1. This runs whether or not loadData has answered yet, and loadData
        // calls setPost again when it does.
        Handler().postDelayed({
            setPost()
            page = 1
            loadComments()
        }, 1000)
    }

    /**
     * Shows the sideways-viewing tip once, only to users flagged as new, and only when the host is
     * MainActivity.
     */
    private fun showTutorialAlert() {
        val sharedPreferences = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)

        // The preference key includes the user id, so each account on the device gets its own
        // flag; without a user the key has no id suffix.
        val showTutorialAlerts = "showFullScreenTutorial" + (DataManager.getInstance()!!.getCurrentUser(context)?.id ?: "")
        // A missing key reads as false, so the tip is offered until the flag is stored under this
        // key.
        if (sharedPreferences != null && !sharedPreferences.getBoolean(showTutorialAlerts, false)) {
            if (DataManager.getInstance()!!.getCurrentUser(context)?.isUserNew == true) {
                if (context is MainActivity) {
                    (context as MainActivity).addFragment(AlertFragment.newInstance("Turn your phone sideways\nto watch in full screen", showTutorialAlerts), "Tutorial")
                }
            }
        }
    }

    /**
     * Restarts playback only when an earlier onPause recorded a position above zero, and reports
     * the post title as the analytics screen name, or "Post" when there is no title.
     */
    override fun onResume() {
        super.onResume()

        // The elvis binds tighter than the comparison, so a null position counts as 0 and does not
        // resume.
        if (playbackPosition ?: 0L > 0) {
            // playVideo builds a new player if onStop released the old one and seeks to the saved
            // position.
            playVideo()
            player?.resume()
        }

        activity?.let {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(it.applicationContext)
            firebaseAnalytics.setCurrentScreen(
                it,
                currentPost?.title ?: "Post",
                "Post"
            )
        }
    }

    /**
     * Saves position and play state before pausing, then reports progress. This must come before
     * onStop sets player to null, because updateProgress reads the player's position.
     */
    override fun onPause() {
        player?.let {
            // Worked example: pausing 95 seconds into a video stores 95000 here.
            playbackPosition = it.currentPosition
            isPlaying = it.isPlaying
            player?.pause()
        }
        updateProgress()
        super.onPause()
    }

    /**
     * Releases the player completely; onResume and playVideo create a new one from
     * playbackPosition.
     */
    override fun onStop() {
        player?.stop()
        player = null
        super.onStop()
    }

    /**
     * Writes the position and play state under these two keys only when a player exists.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        player?.let {
            outState.putLong("playbackPosition", it.currentPosition)
            outState.putBoolean("isPlaying", it.isPlaying)
        }

        super.onSaveInstanceState(outState)
    }

    /**
     * Builds the player if needed, then picks the start point: the saved position first, then the
     * server's is_watching, then the start of the video.
     */
    private fun playVideo() {
        if(player == null) {
            initializePlayer()
        }

        // A saved position keeps the earlier play state, while the two fallbacks below start
        // playing at once.
        if(playbackPosition ?: 0L > 0) {
            player?.setCurrentPosition(playbackPosition!!, isPlaying ?: false)
        } else {
            // is_watching is stored in seconds, as updateProgress writes it, so it is multiplied
            // by 1000; for example 75 seeks to 75000 ms.
            if(currentPost?.video_info?.first()?.is_watching != null && currentPost?.video_info?.first()?.is_watching!! > 0) {
                player?.setCurrentPosition((currentPost?.video_info?.first()?.is_watching!! * 1000).toLong(), true)
            } else {
                player?.setCurrentPosition(0, true)
            }
        }
    }

    /**
     * Sets up playback for the first video entry. With only a video id it shows the embed in the
     * WebView; with a URL it builds an AndroidPlayer on the PlayerSurface; with neither it hides
     * both views.
     */
    private fun initializePlayer() {
        // The guard makes first() below safe to call and stops a second player from being created
        // while one exists.
        if (player == null && context != null && !currentPost?.video_info.isNullOrEmpty()) {
            // Without a direct file url the video is embedded from Vimeo
            if (currentPost?.video_info?.first()?.url.isNullOrEmpty() && currentPost?.video_info?.first()?.video_id != null) {
                fragmentView.findViewById<PlayerSurface>(R.id.videoView)?.visibility = View.GONE
                // The embed is built from the video id alone, and the player surface is hidden so
                // only the web view shows.
                val embedUrl = "https://player.vimeo.com/video/" + currentPost?.video_info?.first()?.video_id + "?title=0"
                fragmentView.findViewById<WebView>(R.id.web_view)?.settings?.javaScriptEnabled = true
                fragmentView.findViewById<WebView>(R.id.web_view)?.loadUrl(embedUrl)
                fragmentView.findViewById<WebView>(R.id.web_view)?.visibility = View.VISIBLE
            } else if (!currentPost?.video_info?.first()?.url.isNullOrEmpty()) {
                fragmentView.findViewById<PlayerSurface>(R.id.videoView)?.visibility = View.VISIBLE

                player = context?.let { AndroidPlayer(it, fragmentView.findViewById(R.id.videoView), this) }
                // The URL's scheme is changed from http to https before it is handed to the
                // player.
                player?.play(Uri.parse(currentPost?.video_info?.first()?.url?.replace("http://", "https://")))
                // Unlike playVideo, any non-null saved position is used here, even zero; otherwise
                // the server position is used with playback paused.
                if(playbackPosition != null) {
                    player?.setCurrentPosition(playbackPosition!!, isPlaying ?: false)
                } else if(currentPost?.video_info?.first()?.is_watching != null && currentPost?.video_info?.first()?.is_watching!! > 0) {
                    player?.setCurrentPosition((currentPost?.video_info?.first()?.is_watching!! * 1000).toLong(), false)
                }

                player?.addListener(object : Player.Listener {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        // A video that reached its end and is no longer playing counts as watched,
                        // which calls markWatched.
                        if (playbackState == Player.STATE_ENDED && player?.isPlaying == false) {
                            markWatched()
                        }
                    }

                    // Playback errors are shown to the user and sent to Crashlytics together with
                    // the URL, or "nil" when there is none.
                    override fun onPlayerError(error: ExoPlaybackException) {
                        super.onPlayerError(error)
                        Toast.makeText(context ?: activity, error.localizedMessage ?: "Player error", Toast.LENGTH_LONG).show()
                        FirebaseCrashlytics.getInstance().log("Player error url: " + (currentPost?.video_info?.first()?.url ?: "nil"))
                        FirebaseCrashlytics.getInstance().recordException(error)
                    }
                })
            } else {
                fragmentView.findViewById<PlayerSurface>(R.id.videoView)?.visibility = View.GONE
                fragmentView.findViewById<WebView>(R.id.web_view)?.visibility = View.GONE
            }
        }
    }

    /**
     * Binds every part of currentPost to the views and can run many times, from onViewCreated and
     * after each loadData. Each branch therefore sets visibility both ways instead of relying on
     * the layout defaults.
     */
    private fun setPost() {
        // Opening a crash-course post counts as finishing the watchIntroduction step.
        if (currentPost?.category_name == "crash_course") {
            DataManager.getInstance()?.setCrashCourseStepComplete(
                CrashCourseStep.watchIntroduction, context
            )
        }
        // Forum posts have no player area; every other post gets the preview image, the play icon
        // and the completion button.
        if(currentPost?.isForum != true) {
            if (DataManager.getInstance()!!.getCurrentUser(context) != null) {
                // The completion button appears only for a signed-in user and a post with a direct
                // video URL. firstOrNull keeps an empty video list from throwing.
                if (!currentPost?.video_info?.firstOrNull()?.url.isNullOrEmpty()) {
                    fragmentView.findViewById<HeaderView>(R.id.header_view)?.findViewById<ImageButton>(R.id.complete_button)?.visibility = View.VISIBLE
                    // A watched video shows the filled icon with no click action, and an unwatched
                    // one shows the empty icon that marks it watched when tapped.
                    if (currentPost?.video_info?.isNullOrEmpty() != true && currentPost?.video_info?.first()?.is_watched == 1) {
                        fragmentView.findViewById<HeaderView>(R.id.header_view)?.findViewById<ImageButton>(R.id.complete_button)
                            ?.setImageDrawable(context?.getDrawable(R.drawable.confirm))
                    } else {
                        fragmentView.findViewById<HeaderView>(R.id.header_view)?.findViewById<ImageButton>(R.id.complete_button)
                            ?.setImageDrawable(context?.getDrawable(R.drawable.confirm_empty))
                        fragmentView.findViewById<HeaderView>(R.id.header_view)?.findViewById<ImageButton>(R.id.complete_button)
                            ?.setOnClickListener {
                                markWatched()
                            }
                    }
                }
            }

            // The preview image starts the video only when the post has video info; otherwise the
            // play icon is hidden.
            if (currentPost?.video_info.isNullOrEmpty()) {
                fragmentView.findViewById<ImageView>(R.id.play_icon)?.visibility = View.GONE
            } else {
                fragmentView.findViewById<ImageView>(R.id.play_icon)?.visibility = View.VISIBLE
                fragmentView.findViewById<ImageView>(R.id.preview_image_view)
                    ?.setOnClickListener { playVideo() }
            }

            // The cover is loaded through ApiClient.getUrlWithHeaders; without a cover or an image
            // view the default background drawable is shown.
            if (currentPost?.postCover != null && fragmentView.findViewById<ImageView>(R.id.preview_image_view) != null) {
                run {
                    context?.let {
                        Glide.with(it)
                            .load(ApiClient.getUrlWithHeaders(currentPost?.postCover))
                            .into(fragmentView.findViewById<ImageView>(R.id.preview_image_view))
                    }
                }
            } else {
                fragmentView.findViewById<ImageView>(R.id.preview_image_view)?.setImageDrawable(context?.getDrawable(R.drawable.background))
            }

        } else {
            // Forum posts hide the whole player block.
            fragmentView.findViewById<ConstraintLayout>(R.id.top_player_view)?.visibility = View.GONE
        }

        fragmentView.findViewById<TextView>(R.id.post_title)?.text = currentPost?.title

        // previous_post comes as raw JSON and is used only when it is an object with a title, so
        // arrays, primitives or objects without a title hide both containers.
        if(currentPost?.previous_post != null && currentPost?.previous_post is JsonObject && currentPost?.previous_post!!.asJsonObject.has("title")) {
            val prevPost = Gson().fromJson(currentPost!!.previous_post, Post::class.java)
            fragmentView.findViewById<ConstraintLayout>(R.id.prev_episode_container)?.visibility = View.VISIBLE
            fragmentView.findViewById<TextView>(R.id.prev_episode_title)?.text = prevPost.title
            // Opening the previous episode pushes a new PostFragment built from the parsed
            // neighbour post, so it goes through the same argument parsing and loadData path.
            fragmentView.findViewById<ConstraintLayout>(R.id.prev_episode_container)?.setOnClickListener {
                if (context is MainActivity) {
                    (activity as MainActivity).pushFragment(
                        newInstance(prevPost),
                        "PostFragment"
                    )
                }
            }

            fragmentView.findViewById<ConstraintLayout>(R.id.bottom_prev_episode_container)?.visibility = View.VISIBLE
            fragmentView.findViewById<TextView>(R.id.bottom_prev_episode_title)?.text = prevPost.title
            // The bottom container forwards its tap to the top one, so both share one handler.
            fragmentView.findViewById<ConstraintLayout>(R.id.bottom_prev_episode_container)?.setOnClickListener {
                fragmentView.findViewById<ConstraintLayout>(R.id.prev_episode_container)?.callOnClick()
            }
        } else {
            fragmentView.findViewById<ConstraintLayout>(R.id.prev_episode_container)?.visibility = View.GONE
            fragmentView.findViewById<ConstraintLayout>(R.id.bottom_prev_episode_container)?.visibility = View.GONE
        }

        // Same rules as the previous-episode block, applied to next_post.
        if(currentPost?.next_post != null && currentPost?.next_post is JsonObject && currentPost?.next_post!!.asJsonObject.has("title")) {
            val nextPost = Gson().fromJson(currentPost!!.next_post, Post::class.java)
            fragmentView.findViewById<ConstraintLayout>(R.id.next_episode_container)?.visibility = View.VISIBLE
            fragmentView.findViewById<TextView>(R.id.next_episode_title)?.text = nextPost.title
            fragmentView.findViewById<ConstraintLayout>(R.id.next_episode_container)?.setOnClickListener {
                if (context is MainActivity) {
                    (activity as MainActivity).pushFragment(
                        newInstance(nextPost),
                        "PostFragment"
                    )
                }
            }

            fragmentView.findViewById<ConstraintLayout>(R.id.bottom_next_episode_container)?.visibility = View.VISIBLE
            fragmentView.findViewById<TextView>(R.id.bottom_next_episode_title)?.text = nextPost.title
            fragmentView.findViewById<ConstraintLayout>(R.id.bottom_next_episode_container)?.setOnClickListener {
                fragmentView.findViewById<ConstraintLayout>(R.id.next_episode_container)?.callOnClick()
            }
        } else {
            fragmentView.findViewById<ConstraintLayout>(R.id.next_episode_container)?.visibility = View.GONE
            fragmentView.findViewById<ConstraintLayout>(R.id.bottom_next_episode_container)?.visibility = View.GONE
        }

        // The full content is preferred, then the excerpt; if both are empty the description view
        // is hidden.
        val contentString = if (!currentPost?.content.isNullOrEmpty()) currentPost?.content else if (!currentPost?.excerpt.isNullOrEmpty()) currentPost?.excerpt else null
        // Time-skipper spans become links. For example <span class='time-skipper'
        // data-skip='90'>1:30</span> becomes <a href="90">1:30</a>. Every single quote in the
        // content is turned into a double quote, which lets the related-video pattern below match.
        contentString?.let { content ->
            // Convert videoSkips
            var htmlString : String = content.replace("<span class='time-skipper' data-skip=","<a href=")
                .replace("<span class='time-skipper' data-videoskip=","<a href=")
                .replace("</span>",  "</a>")
                .replace("'", "\"")

            // Convert related videos
            val relatedVideosString = "<a class=\"related_videos2\" data-relatedvideos data-postid=\"[0-9]+\" href=\"[a-zA-Z,:/.\\-(0-9)]+\">"
            // Each related-video anchor is rewritten so its link is just the post id. An anchor
            // with data-postid="42" becomes <a href=data-postid=42>, and the touch handler below
            // recognises that prefix.
            val relatedVideos = Regex(relatedVideosString).findAll(htmlString)
            if(relatedVideos.count() > 0) {
                for (text in relatedVideos) {
                    val postid = Regex("data-postid=\"[a-zA-Z0-9]+\"").findAll(text.value)
                    if(postid.count() > 0) {
                        // Removing the quotes turns data-postid="42" into data-postid=42, which
                        // becomes the link text the handler strips.
                        val replaceString = postid.first().value.replace("\"", "")
                        htmlString = htmlString.replace(text.value, "<a href=$replaceString>")
                    }
                }
            }
            // Tabs are removed before the HTML is parsed.
            fragmentView.findViewById<TextView>(R.id.description_text_view)?.text = Html.fromHtml(htmlString.replace("\t", ""))

            fragmentView.findViewById<TextView>(R.id.description_text_view)?.visibility = View.VISIBLE
            // A custom movement method catches taps on the two rewritten kinds of link before the
            // default link handling runs.
            fragmentView.findViewById<TextView>(R.id.description_text_view)
                ?.movementMethod = object : LinkMovementMethod() {
                override fun onTouchEvent(
                    widget: TextView?,
                    buffer: Spannable?,
                    event: MotionEvent?
                ): Boolean {
                    // Only finger-up events are examined, matching the point at which a link is
                    // treated as tapped.
                    if (event?.action == MotionEvent.ACTION_UP && widget != null && buffer != null) {
                        var x = event.x
                        var y = event.y

                        // Converts the touch point into the text layout's coordinates by removing
                        // padding and adding scroll, so the line and character offset below point
                        // at the text actually under the finger.
                        x -= widget.totalPaddingLeft
                        y -= widget.totalPaddingTop

                        x += widget.scrollX
                        y += widget.scrollY

                        val layout = widget.layout
                        val line = layout.getLineForVertical(y.toInt())
                        val off = layout.getOffsetForHorizontal(line, x)
                        // A zero-length range at the touched offset returns any link spans that
                        // cover that character.
                        val links = buffer.getSpans(off, off, URLSpan::class.java)

                        if (links.isNotEmpty()) {
                            val url = links.first().url

                            // A post-id link opens that post in a new PostFragment. The Post built
                            // here carries only the id, with the other fields null or zero, and
                            // the new fragment's loadData fetches the full post by that id.
                            if (url.startsWith("data-postid=")) {
                                val postid = url.replace("data-postid=", "")
                                val playLink = Post(postid.toIntOrNull(), null, null, null, null, null, null, null, null, null, null, 0, 0, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
                                (activity as? MainActivity)?.pushFragment(
                                    newInstance(
                                        playLink
                                    ),
                                    "PostFragment"
                                )
                            } else if (url.toIntOrNull() != null) {
                                // Numeric links are time skips in seconds
                                player?.setCurrentPosition(url.toLong() * 1000, true)
                                // A numeric link seeks the player to that many seconds and returns
                                // without passing the event to the default handler; with no player
                                // the seek is skipped.
                                return false
                            }
                        }
                    }
                    // Touches that are not on one of these links keep the default link and
                    // selection behaviour.
                    return super.onTouchEvent(widget, buffer, event)
                }
            }
        } ?: run {
            fragmentView.findViewById<TextView>(R.id.description_text_view)?.visibility = View.GONE
        }


        // The downloads title and list are shown only when the post has files.
        if(currentPost?.files.isNullOrEmpty()) {
            fragmentView.findViewById<RecyclerView>(R.id.downloads_recycler_view)?.visibility = View.GONE
            fragmentView.findViewById<TextView>(R.id.downloads_title)?.visibility = View.GONE
        } else {
            filesRecyclerAdapter?.updateItems(currentPost!!.files!!)
            fragmentView.findViewById<RecyclerView>(R.id.downloads_recycler_view)?.visibility = View.VISIBLE
            fragmentView.findViewById<TextView>(R.id.downloads_title)?.visibility = View.VISIBLE
        }

        // Signed-out users get no comment box. On forum posts it is shown to users with upload
        // access or to the post's author; on other posts it is shown when comment_status contains
        // "open" in any letter case.
        if (DataManager.getInstance()!!.getCurrentUser(context) == null) {
            fragmentView.findViewById<ConstraintLayout>(R.id.comment_view_container)?.visibility = View.GONE
        } else {
            if (currentPost?.isForum == true) {
                if(DataManager.getInstance()!!.getCurrentUser(context)?.has_upload_access == 1 || currentPost?.author_info?.id == DataManager.getInstance()!!.getCurrentUser(context)?.id) {
                    fragmentView.findViewById<ConstraintLayout>(R.id.comment_view_container)?.visibility = View.VISIBLE
                } else { fragmentView.findViewById<ConstraintLayout>(R.id.comment_view_container)?.visibility = View.GONE }
            } else {
                if (currentPost?.comment_status?.contains("open", ignoreCase = true) == true) {
                    fragmentView.findViewById<ConstraintLayout>(R.id.comment_view_container)?.visibility = View.VISIBLE
                } else { fragmentView.findViewById<ConstraintLayout>(R.id.comment_view_container)?.visibility = View.GONE }
            }
        }

        // Live streams show a two-tab selector: tab 1 shows the chat history from the realtime
        // database, and any other tab reloads server comments from page 1.
        if (currentPost?.post_type == "live_streaming") {
            fragmentView.findViewById<TabLayout>(R.id.chat_selector)?.visibility = View.VISIBLE
            fragmentView.findViewById<TabLayout>(R.id.chat_selector)?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if(tab?.position == 1) {
                        loadFirebaseComments()
                    } else {
                        page = 1
                        loadComments()
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

            })
        } else {
            fragmentView.findViewById<TabLayout>(R.id.chat_selector)?.visibility = View.GONE
        }

        // The workout buttons are hidden unless is_logable is exactly 1; for a logable post only
        // the first button is made visible, and the second keeps the visibility it already had.
        if(currentPost?.is_logable != 1) {
            fragmentView.findViewById<Button>(R.id.log_workout_button)?.visibility = View.GONE
            fragmentView.findViewById<Button>(R.id.log_workout_2_button)?.visibility = View.GONE
        } else {
            fragmentView.findViewById<Button>(R.id.log_workout_button)?.visibility = View.VISIBLE
            fragmentView.findViewById<Button>(R.id.log_workout_button)?.setOnClickListener {
                logThisWorkout()
            }

            fragmentView.findViewById<Button>(R.id.log_workout_2_button)?.setOnClickListener {
                logThisWorkout()
            }
        }
    }

    /**
     * Opens the workout for this post in StartWorkoutFragment; does nothing without a post id or
     * an attached context and activity.
     */
    private fun logThisWorkout() {
        if (currentPost?.id == null || context == null || activity == null) {
            return
        }

        // checkWorkoutInProgress runs the block that loads the workout by this post's id, and the
        // loaded workout is pushed onto MainActivity.
        StartWorkoutFragment.checkWorkoutInProgress(activity as Activity) {
            ApiClient.loadWorkout(currentPost?.id!!, null, null, requireContext(), object : WorkoutRecyclerAdapter.WorkoutViewHolder.OnWorkoutLoaded {
                override fun onWorkoutLoaded(workout: Workout) {
                    (activity as? MainActivity)?.pushFragment(StartWorkoutFragment.newInstance(workout), "StartWorkoutFragment")
                }
            })
        }
    }

    /**
     * Marks the first video as watched. The finished-video screen is shown only on the first time,
     * but the local flag, the icon and the server call are updated on every call.
     */
    private fun markWatched() {
        if (currentPost?.video_info?.isNullOrEmpty() == false) {
            if(currentPost?.video_info?.first()?.is_watched != 1) {
                val transaction = activity?.supportFragmentManager?.beginTransaction()
                transaction?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                // The finished screen is added on top of content_container with a fade and placed
                // on the back stack, so the back button closes it.
                transaction?.add(R.id.content_container, FinishedVideoFragment())
                transaction?.addToBackStack("Tutorial")
                transaction?.commit()
            }
            // Setting the flag locally means a later end-of-playback event or tap skips the
            // finished screen.
            currentPost?.video_info?.first()?.is_watched = 1
            fragmentView.findViewById<HeaderView>(R.id.header_view)?.findViewById<ImageButton>(R.id.complete_button)?.setImageDrawable(context?.getDrawable(R.drawable.confirm))
            // The post id, video id and time_sec are unwrapped with !!, so all three must be
            // non-null here. Both callbacks are empty, so the response is ignored.
            ApiClient.markAsWatched(currentPost?.id!!, currentPost?.video_info?.first()?.video_id!!, currentPost?.video_info?.first()?.time_sec!!, object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                }
            })
        }
    }

    /**
     * Reports the current position to the server in whole seconds and copies it into is_watching,
     * so a later playVideo without a saved position resumes there.
     */
    private fun updateProgress() {
        // Integer division drops the milliseconds: 12345 ms gives 12, and under one second gives
        // 0, which is not reported.
        val progress = player?.currentPosition?.div(1000)
        if(progress != null && progress > 0 && currentPost?.id != null) {
            if (currentPost?.video_info?.isNotEmpty() == true) {
                ApiClient.updateWatchTime(currentPost?.id!!, currentPost?.video_info?.first()?.video_id!!, progress.toInt(), null)
                currentPost?.video_info?.first()?.is_watching = progress.toInt()
            }
        }
    }

    private fun setUser() {
        if (context != null) {
            if (fragmentView.findViewById<ImageView>(R.id.avatar_image_view) != null) {
                try {
                    context?.let {
                        // The avatar URL is switched to https, cropped to a circle, and any
                        // exception from Glide is ignored, so a failed load leaves the old image.
                        Glide.with(requireContext())
                            .load(ApiClient.getUrlWithHeaders(DataManager.getInstance()!!.getCurrentUser(context)?.avatar?.replace("http:", "https:")))
                            .centerCrop()
                            .apply(RequestOptions.circleCropTransform())
                            .into(fragmentView.findViewById(R.id.avatar_image_view))
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Fetches the full post by id for a signed-in user, replaces currentPost with it and calls
     * setPost again; it also fills the related posts or hides them for forum posts.
     */
    private fun loadData() {
        currentPost?.let { post ->
            post.id?.let { postId ->
                if (DataManager.getInstance()!!.getCurrentUser(context) != null) {
                    fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing =
                        true
                    ApiClient.post(postId, object : ApiClient.ApiRequestCallback {
                        override fun onResponse(response: ApiResponse?) {
                            fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                            // isForum is read before currentPost is replaced and written back
                            // afterwards, so the flag survives the server copy.
                            val isForum = currentPost?.isForum ?: false
                            // setPost runs only when the response contains a post object;
                            // otherwise the current post stays on screen.
                            if (response?.data != null && response.data.asJsonObject.has("post")) {
                                currentPost = Gson().fromJson(response.data.asJsonObject.get("post"), Post::class.java)
                                currentPost?.isForum = isForum
                                setPost()
                            }
                            if (isForum) {
                                fragmentView.findViewById<TextView>(R.id.related_title)?.visibility = View.GONE
                                fragmentView.findViewById<RecyclerView>(R.id.related_recycler)?.visibility = View.GONE
                            } else {
                                // Related posts replace the list as a whole, and their title is
                                // shown only when the new list has items.
                                if (response?.data != null && response.data.asJsonObject.has("related_posts") && response.data.asJsonObject.get("related_posts") is JsonArray) {
                                    val relatedPostsTemp = Gson().fromJson(
                                        response.data.asJsonObject.get("related_posts"),
                                        Array<Post>::class.java
                                    ).asList()
                                    relatedPosts = ArrayList(relatedPostsTemp)
                                    relatedRecyclerAdapter?.updateItems(relatedPosts)
                                    if (relatedPosts.isNotEmpty()) {
                                        fragmentView.findViewById<TextView>(R.id.related_title)?.visibility =
                                            View.VISIBLE
                                    } else {
                                        fragmentView.findViewById<TextView>(R.id.related_title)?.visibility =
                                            View.GONE
                                    }
                                }
                            }
                        }

                        override fun onFailure(
                            code: Int?,
                            message: String?,
                            response: ApiResponse?
                        ) {
                            fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                            try {
                                // Messages containing any of these three phrases show a blocking
                                // dialog in place of a plain error; both buttons close this screen
                                // first.
                                if((message ?: "").contains("need to finish") || (message ?: "").contains("finish watch") || (message ?: "").contains("must watch")) {
                                    val dialog: AlertDialog.Builder = AlertDialog.Builder(activity)
                                    dialog.setTitle(getText(R.string.app_name))
                                    dialog.setMessage(message)
                                    dialog.setCancelable(false)
                                    dialog.setNeutralButton("Cancel", DialogInterface.OnClickListener { _, _ ->
                                        activity?.onBackPressed()
                                    })
                                    // The failure code is used as the id of the post to open; that
                                    // post is built with only the id set and loaded by the new
                                    // fragment.
                                    dialog.setPositiveButton("Watch now", DialogInterface.OnClickListener { _, _ ->
                                        activity?.onBackPressed()
                                        (activity as? MainActivity)?.pushFragment(
                                            newInstance(
                                                Post(code, null, null, null, null, null, null, null, null, null, null, 0, 0, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
                                            ),
                                            "PostFragment"
                                        )
                                    })
                                    val alert = dialog.create()
                                    alert.show()
                                } else {
                                    // Other failures show the server message, or a generic text
                                    // when there is none.
                                    activity?.let {
                                        Extension.showFailureMessage(
                                            it,
                                            message ?: "Something went wrong. Please contact support for help"
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                                // Any exception while building the dialog falls back to the
                                // generic failure message.
                                activity?.let {
                                    Extension.showFailureMessage(
                                        it,
                                        "Something went wrong. Please contact support for help"
                                    )
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Reads the whole chat of this post's live stream once, with no live updates, converts each
     * message into a Comment, sorts them by time and shows the first 50.
     */
    private fun loadFirebaseComments() {
        if (currentPost?.id != null) {
            val database = Firebase.database("https://chat-database.example")
            val myRef = database.reference.child("live_stream_chat").child(currentPost!!.id.toString())

            // orderByChild asks the database for entries ordered by comment_time; the list is
            // sorted again after conversion.
            myRef.orderByChild("comment_time").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // A new list is built on each read, so older messages are not duplicated when
                    // the chat tab is selected again.
                    firebaseComments = ArrayList()
                    for (postSnapshot in dataSnapshot.children) {
                        try {
                            val chatMessage = postSnapshot.getValue(ChatMessage::class.java)
                            // Messages with an empty comment are skipped, and a message that fails
                            // to convert is logged and skipped without stopping the loop.
                            if (!chatMessage?.comment.isNullOrEmpty()) {
                                var date = ""
                                try {
                                    val formatter = SimpleDateFormat("yyyy MMM, dd hh:mm a", Locale.getDefault())
                                    // comment_time is read as epoch milliseconds; if it cannot be
                                    // parsed, the date stays empty and the message is still added.
                                    date = formatter.format(Date(chatMessage?.comment_time.toString().toLong()))
                                } catch (e: Exception) {
                                    Log.d("API", e.toString())
                                }
                                // Chat messages have no id or parent, so only author, avatar,
                                // date, text, the dojo_user flag and the time are filled.
                                val comment = Comment(
                                    null,
                                    chatMessage?.user_name,
                                    "",
                                    chatMessage?.user_avatar_url,
                                    date,
                                    chatMessage?.comment,
                                    "",
                                    null,
                                    null,
                                    chatMessage?.dojo_user,
                                    null,
                                    null,
                                    chatMessage?.comment_time,
                                    0
                                )

                                firebaseComments.add(comment)
                            }
                        } catch (e: Exception) {
                            Log.d("API", e.toString())
                        }
                    }

                    // Times are compared as numbers; entries whose time is not numeric compare as
                    // null and sort before all others.
                    firebaseComments = ArrayList(firebaseComments.sortedBy { it.comment_time?.toString()?.toLongOrNull() })
                    page = 1
                    val startIndex: Int = 0
                    val endIndex: Int = kotlin.math.min(firebaseComments.size, 50)
                    // Starts again at page 1 with the first 50 messages. For example 30 messages
                    // fill the list and hide the more button, and 120 show it.
                    comments = ArrayList(firebaseComments.subList(startIndex, endIndex))

                    if(firebaseComments.size == comments.size) {
                        fragmentView.findViewById<TextView>(R.id.more_comments_button)?.visibility = View.GONE
                    } else {
                        fragmentView.findViewById<TextView>(R.id.more_comments_button)?.visibility = View.VISIBLE
                    }
                    setComments()
                    // The title text is replaced after setComments, so for live chat it overrides
                    // the comment count.
                    fragmentView.findViewById<TextView>(R.id.comments_title)?.text = "Live chat is now closed"
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    Log.w("API", "loadPost:onCancelled", databaseError.toException())
                }
            })
        }
    }

    /**
     * Fetches one page of server comments for a signed-in user. Page 1 replaces the list and later
     * pages append, and each top-level comment is followed by its children.
     */
    private fun loadComments() {
        if (DataManager.getInstance()!!.getCurrentUser(context) != null) {
            fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true
            currentPost?.let { post ->
                post.id?.let { postId ->
                    ApiClient.comments(postId, page, object : ApiClient.ApiRequestCallback {
                        override fun onResponse(response: ApiResponse?) {
                            fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false

                            if (response?.data != null && response.data.asJsonObject.has("comments") && !response.data.asJsonObject.get("comments").isJsonNull) {
                                val commentsTemp = Gson().fromJson(
                                    response.data.asJsonObject.get("comments"),
                                    Array<Comment>::class.java
                                ).asList()
                                val commentsData = ArrayList(commentsTemp)

                                // Page 1, or anything lower, starts a fresh list, so a refresh or
                                // a new comment does not duplicate entries.
                                if(page <= 1) {
                                    comments = ArrayList()
                                }
                                // Top-level comments get level 0 and their children, parsed from
                                // the raw children array, level 1 and come directly after their
                                // parent.
                                for(comm in commentsData) {
                                    comm.childrenLevel = 0
                                    comments.add(comm)
                                    if (comm.children != null && comm.children is JsonArray) {
                                        val childrenComments = Gson().fromJson(
                                            comm.children,
                                            Array<Comment>::class.java
                                        ).asList().toMutableList()
                                        // map is used only to set the level on each child; its
                                        // result is discarded.
                                        childrenComments.map { it.childrenLevel = 1 }
                                        comments.addAll(childrenComments)
                                    }
                                }

                                setComments()
                            }

                            // The more button is shown only when next_page is present, not JSON
                            // null and not 0.
                            if (response?.data?.asJsonObject?.has("page") == true) {
                                if(!response.data.asJsonObject["page"].asJsonObject["next_page"].isJsonNull && response.data.asJsonObject["page"].asJsonObject["next_page"].asInt != 0) {
                                    fragmentView.findViewById<TextView>(R.id.more_comments_button)?.visibility = View.VISIBLE
                                } else {
                                    fragmentView.findViewById<TextView>(R.id.more_comments_button)?.visibility = View.GONE
                                }
                            }
                        }

                        override fun onFailure(
                            code: Int?,
                            message: String?,
                            response: ApiResponse?
                        ) {
                            // On failure the spinner stops and the message is logged; the list is
                            // left as it was.
                            fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                            Log.e("API", message ?: "")
                        }
                    })
                }
            }
        }
    }

    /**
     * Shows the title and list when comments exist, otherwise hides both. The count in the title
     * comes from total_comments, not from the number of loaded comments.
     */
    private fun setComments() {
        if (comments.isNotEmpty()) {
            currentPost?.let { post ->
                post.total_comments?.let { totalComments ->
                    if (totalComments > 0) {
                        // Plural suffix for the title: a total of 1 gives "" and 3 gives "s". When
                        // the total is null or zero the title text is not changed.
                        val formattedCommentsStr: String = if (totalComments > 1) {
                            "s"
                        } else {
                            ""
                        }
                        context?.let {
                            fragmentView.findViewById<TextView>(R.id.comments_title)?.text = getString(R.string.num_comments, currentPost?.total_comments, formattedCommentsStr)
                        }
                    }
                }
            }
            fragmentView.findViewById<TextView>(R.id.comments_title)?.visibility = View.VISIBLE
            fragmentView.findViewById<RecyclerView>(R.id.comments_recycler_view)?.visibility = View.VISIBLE
            // The adapter receives a copy, so later changes to comments take effect only on the
            // next setComments.
            commentsRecyclerAdapter?.updateItems(comments.toList())
        } else {
            fragmentView.findViewById<TextView>(R.id.comments_title)?.visibility = View.GONE
            fragmentView.findViewById<RecyclerView>(R.id.comments_recycler_view)?.visibility = View.GONE
        }
    }

    /**
     * Sends the typed text as a new comment, as a reply when replyComment is set, with a loading
     * dialog over the request.
     */
    private fun postCommentPressed() {
        if (fragmentView.findViewById<EditText>(R.id.comment_edit_text)?.text.isNullOrEmpty()) {
            fragmentView.findViewById<EditText>(R.id.comment_edit_text)?.error = context?.getText(R.string.leave_a_comment)
        } else {
            // An empty box only shows an error on the field, and nothing is sent.
            val loadingDialog: CircleLoadingDialog? = context?.let { CircleLoadingDialog(it) }
            loadingDialog?.show()

            if (context is MainActivity) {
                (activity as MainActivity).hideKeyboard()
            }
            // The post id is unwrapped with !!, and the parent id is null for a top-level comment.
            ApiClient.addComment(currentPost?.id!!, fragmentView.findViewById<EditText>(R.id.comment_edit_text)?.text.toString(),replyComment?.id, object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    CircleLoadingDialog.hide()
                    fragmentView.findViewById<EditText>(R.id.comment_edit_text)?.setText("")
                    fragmentView.findViewById<ConstraintLayout>(R.id.reply_view)?.visibility = View.GONE
                    // The local total goes up by one so the title count matches without refetching
                    // the post.
                    currentPost?.total_comments = currentPost?.total_comments?.plus(1)
                    activity?.runOnUiThread {
                        Toast.makeText(activity, response?.message, Toast.LENGTH_LONG).show()
                    }

                    // A reply is inserted locally at level 1 directly below its parent, ahead of
                    // any earlier replies, and the author name comes from the current user. A
                    // top-level comment reloads page 1 instead.
                    if (replyComment != null) {
                        val newComment = Gson().fromJson(response?.data?.asJsonObject?.get("comment"), Comment::class.java)
                        newComment.childrenLevel = 1
                        newComment.author = DataManager.getInstance()!!.getCurrentUser(context)?.display_name
                        // If the parent is no longer in the list, indexOf returns -1 and the reply
                        // is inserted at position 0.
                        val index = comments.indexOf(replyComment!!)
                        comments.add(index + 1, newComment)
                        setComments()
                        replyComment = null
                    } else {
                        page = 1
                        loadComments()
                    }
                }

                // The loading dialog is closed and the error shown; the text stays in the box so
                // it can be sent again.
                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    CircleLoadingDialog.hide()
                    activity?.let {
                        Extension.showFailureMessage(
                            it,
                            message ?: "Something went wrong. Please contact support for help"
                        )
                    }
                }
            })
        }
    }

    companion object {

        private const val ARG_POST = "PostFragment_current_post"

        /**
         * Serialises the post to JSON under ARG_POST; onCreateView turns it back into currentPost
         * on a fresh creation.
         */
        fun newInstance(post: Post): PostFragment {
            val bundle = Bundle()
            bundle.putString(ARG_POST, Gson().toJson(post, Post::class.java))
            val fragment = PostFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
