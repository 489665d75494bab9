/*
 * Runs a post screen: it loads the post, flattens its comments into a two-level list, pages
 * through comments, adds comments and replies, and drives a video player. Construction builds a
 * PostPresenter, wires view-model observers and click listeners, fetches the post only if the view
 * model holds none, then collects the UI state flows. Responses from ApiClient or DotNetApiClient
 * (chosen by ApiSwitcher) are parsed with Gson into view-model LiveData, and observers push that
 * data to the presenter. The fragment calls the public player methods to save and restore playback
 * position, and parentsID records which comment a new comment replies to.
 */
package com.dranelia.method.ui.learn.post

import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Comment
import com.dranelia.method.model.Post
import com.dranelia.method.model.VideoInfo
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.learn.post.model.AddDeleteCommentUiState
import com.dranelia.method.ui.learn.post.model.MarkWatchedUiState
import com.dranelia.method.ui.learn.subcategories.LearnSubCategoriesProvider
import com.dranelia.method.utils.Extensions.showError
import com.dranelia.method.utils.Extensions.showInfoMessage
import com.dranelia.method.utils.WorkoutLogManager
import com.dranelia.method.utils.player.AndroidPlayer
import com.dranelia.method.utils.player.PlayerSurface
import com.google.gson.Gson

class PostProvider(
    var controller: PostFragment,
    var viewModel: PostViewModel
) {
    /**
     * Assigned in init before any listener is wired; every later call goes through presenter?. and
     * would do nothing if it were null.
     */
    var presenter: PostPresenter? = null
    /**
     * Created on the first playVideo call and cleared by closePlayer; null means no player exists
     * yet.
     */
    private var player: AndroidPlayer? = null
    /**
     * Id of the comment being replied to, passed to addComment; an empty string means a top-level
     * comment. replyToComment sets it, and the close button or a successful reply clears it.
     */
    private var parentsID = ""

    /**
     * Order matters: the presenter must exist before initTargets attaches listeners to its views.
     */
    init {
        presenter = PostPresenter(controller)
        presenter?.setTitle(viewModel.postTitle ?: "")
        initTargets()

        // A post already held by the view model is reused instead of being fetched again.
        if (viewModel.postData.value == null) {
            viewModel.postId?.let { postId -> loadPostData(postId) }
        }
       collectStates()
    }


    private fun initTargets() {
        // viewLifecycleOwner requires the fragment's view to exist, so this provider must be built
        // after the view is created.
        viewModel.postComments.observe(controller.viewLifecycleOwner) { comments ->
            presenter?.setCommentsData(comments)
        }

        // Tapping play does nothing until a loaded post has filled postVideoInfo.
        presenter?.playImageView?.setOnClickListener {
            viewModel.postVideoInfo.value?.let {
                playVideo(it)
            }
        }

        viewModel.postData.observe(controller.viewLifecycleOwner) { data ->
            presenter?.setPostData(data)
        }

        viewModel.relatedPost.observe(controller.viewLifecycleOwner) {relatedPost->
            if (relatedPost != null) {
                presenter?.setRelatedPostData(relatedPost)
            }
        }

        presenter?.postCommentsImageView?.setOnClickListener {
            // Only non-empty text is sent; with parentsID empty the comment is top-level,
            // otherwise it is a reply.
            if (presenter?.commentsEditText?.text.toString().isNotEmpty()) {
                viewModel.addComment(presenter?.commentsEditText?.text.toString(),parentsID)
                presenter?.hideKeyboard(controller)
            }
        }

        presenter?.loadMoreTextView?.setOnClickListener {
            // The next-page value is passed as Any?, so getPostComments accepts it in whatever
            // form the server sends it.
            viewModel.commentsPage.value?.nextPage?.let {
                getPostComments(viewModel.commentsPage.value?.nextPage)
            }
        }

        presenter?.closeImageView?.setOnClickListener {
            // Clearing the id makes the next comment top-level again.
            parentsID = ""
            presenter?.replyView?.visibility = View.GONE
        }

        presenter?.workoutImageButton?.setOnClickListener {
            val alarmData = Workout(
                workoutName = viewModel.postData.value?.postTitle,
                workoutCover = viewModel.postData.value?.getCover(),
                workoutId = viewModel.postData.value?.postId.toString()
            )
            WorkoutLogManager.instance.viewWorkout(
                controller.viewLifecycleOwner,
                alarmData,
                true,
                false
            )
        }
    }


    private fun collectStates() {
        collectPostState()
        collectAddCommentState()
    }


    private fun collectPostState(){
        controller.collectFlowWithinLifeCycleSafe(
            viewModel.markWatchedUiState
        ){
            // isAdded checks keep messages and updates from running while the fragment is
            // detached.
            when (it) {
                is MarkWatchedUiState.ShowEarnPointMessage -> {
                    if (controller.isAdded)
                        controller.activity?.showInfoMessage(
                            "You just earned 20 points",
                            "for watching a video"
                        )

                }

                is MarkWatchedUiState.Error -> {
                    if (controller.isAdded)
                        controller.showError(it.errorMessage)
                }

                is MarkWatchedUiState.Success -> {
                    // Success updates the watched mark in the sub-category list.
                    if (controller.isAdded)
                        markVideoAsWatched()
                }

                else -> {}
            }
        }
    }

    private fun collectAddCommentState(){
        controller.collectFlowWithinLifeCycleSafe(
            viewModel.addDeleteCommentUiState
        ){
            when (it) {
                is AddDeleteCommentUiState.Loading -> {
                     // Loading shows the spinner, and both Error and Success hide it again.
                     presenter?.showLoading(true)
                }

                is AddDeleteCommentUiState.Error -> {
                    presenter?.showLoading(false)
                    if (controller.isAdded)
                        controller.showError(it.errorMessage)
                }

                is AddDeleteCommentUiState.Success -> {
                    presenter?.showLoading(false)
                    if (controller.isAdded)
                        onAddCommentSuccess(it.comment, it.parentId)
                }

                else -> {}
            }
        }
    }

    private fun markVideoAsWatched() {
        try {
            // A non-numeric post id makes toIntOrNull return null, so nothing is marked.
            viewModel.postId?.toIntOrNull()?.let {
                LearnSubCategoriesProvider.instance?.setPostWatched(it)
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            controller.showError(e.message)
        }
    }

    /**
     * toEnd keeps fetching following pages until the last one and then scrolls to the bottom. The
     * new API receives page ?: 1, while the old API receives page as given, null included.
     */
    fun getPostComments(page: Any?,toEnd:Boolean = false){
        ApiSwitcher.selectApi(
            newApi = {
                DotNetApiClient.getPostComments(viewModel.postId.toString(), page ?: 1, object :ApiClient.ApiRequestCallback {
                    override fun onResponse(response: ApiResponse?) {
                    onGetPostCommentsSuccess(response,toEnd,page)
                    }

                    override fun onFailure(error: Int?, errorResponse: Int?, message: String?, response: ApiResponse?) {
                        controller.showError(message, R.string.something_went_wrong_try_again)
                    }
                })
            },
            oldApi = {
                ApiClient.getPostComments(viewModel.postId.toString(), page, object :ApiClient.ApiRequestCallback {
                    override fun onResponse(response: ApiResponse?) {
                        onGetPostCommentsSuccess(response,toEnd,page)
                    }

                    override fun onFailure(error: Int?, errorResponse: Int?, message: String?, response: ApiResponse?) {
                        controller.showError(message, R.string.something_went_wrong_try_again)
                    }
                })
            }
        )
    }

    /**
     * Parses one comments page as a Post and rebuilds the flat comment list shown by the
     * presenter.
     */
    private fun onGetPostCommentsSuccess(response: ApiResponse?,toEnd: Boolean,page: Any?){
        try {
            val gson = Gson()
            val post = gson.fromJson(
                response?.data,
                Post::class.java
            )

            // Pages after the first are appended to the comments already shown
            val commentList = ArrayList<Comment>()
            // Only an Int page greater than 1 keeps the comments already shown; a null or non-Int
            // page replaces the whole list.
            val currentPage = if(page is Int) {page} else null
            // Example: page 2 keeps the existing comments and appends the new ones; page 1 or a
            // null page starts from an empty list.
            if(currentPage.orZero() > 1){
                viewModel.postComments.value?.let {
                    commentList.addAll(it)
                }
            }

            // Each parent is added at level 0 and then its direct children at level 1, so parent A
            // with replies B and C gives [A, B, C]; children of children are not walked.
            post.comments?.forEach { parentComment ->
                parentComment.childrenLevel = 0
                commentList.add(parentComment)
                parentComment.children?.let { children ->
                    for (comment in children) {
                        comment.childrenLevel = 1
                    }
                    commentList.addAll(children)
                }
            }

            viewModel.postComments.value = commentList


            // commentPage is preferred, with page as the fallback.
            viewModel.commentsPage.value = post.commentPage ?: post.page
            presenter?.setHideComments(viewModel.commentsPage.value)


            // Each recursive call appends its page, so with toEnd set every remaining page is
            // loaded in order before the final scroll.
            if (toEnd) {
                if(viewModel.commentsPage.value?.nextPage != null) {
                    getPostComments(viewModel.commentsPage.value?.nextPage,true)
                }else{
                    // post defers the scroll until the view has laid out the updated list.
                    presenter?.nestedScrollView?.post {
                        presenter?.nestedScrollView?.smoothScrollTo(0, presenter?.nestedScrollView?.getChildAt(0)!!.bottom)
                    }
                }
            }

        }catch (e:Exception){
            e.printDebugStackTrace()
            controller.showError(e.message, R.string.something_went_wrong_try_again)
        }
    }

    /**
     * Shows the reply bar with the parent's author and its HTML content rendered, stores the
     * parent id and focuses the input.
     */
    fun replyToComment(parentComment: Comment){
        presenter?.replyView?.visibility = View.VISIBLE
        presenter?.replyUserNameTextView?.text = parentComment.author
        presenter?.replyCommentsTextView?.text =
            HtmlCompat.fromHtml(parentComment.content.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        parentsID = parentComment.id.toString()
        presenter?.commentsEditText?.requestFocus()
    }

    private fun onAddCommentSuccess(newComment: Comment?, parentId: String?) {
        // The input is cleared and the reply bar hidden even when the response carries no comment
        // or parent id.
        presenter?.commentsEditText?.setText("")
        presenter?.replyView?.visibility = View.GONE

        if (newComment == null || parentId == null) {
            return
        }

        try {
            // An empty parentId means a top-level comment. If pages remain unseen, all of them are
            // loaded with toEnd, so the list stays in server order; otherwise the comment is
            // appended locally.
            if (parentId.isEmpty()) {
                if (viewModel.commentsPage.value?.nextPage != null) {
                    getPostComments(viewModel.commentsPage.value?.nextPage, true)
                } else {
                    val comments = viewModel.postComments.value
                    comments?.add(newComment)
                    // The list was changed in place, so it is assigned again to make LiveData
                    // notify its observers.
                    viewModel.postComments.value = comments
                    presenter?.nestedScrollView?.post {
                        presenter?.nestedScrollView?.smoothScrollTo(0, presenter?.nestedScrollView?.getChildAt(0)!!.bottom)
                    }
                }
            } else {
                // A reply goes right after its parent comment
                val comments = viewModel.postComments.value
                newComment.childrenLevel = 1
                if (comments != null) {
                    // Example: parent at index 3 gives position 4, so the newest reply sits
                    // directly under its parent, ahead of earlier replies. A missing parent gives
                    // -1 + 1 = 0, the top of the list.
                    val position = comments.indexOfFirst { comment ->
                        comment.id == parentId
                    } + 1
                    comments.add(position, newComment)
                    viewModel.postComments.value = comments
                }
                parentsID = ""
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            controller.showError(e.message)
        }
    }

    private fun loadPostData(postId: String){
        // One callback is shared by all three endpoints below.
        val onResponse = object :ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                try {
                    val gson = Gson()
                    val post = gson.fromJson(
                        response?.data,
                        Post::class.java
                    )

                    // Flatten the comments so replies follow their parent
                    if (response?.data?.asJsonObject?.get("comments")?.isJsonArray == true) {
                        val commentJsonArray: Array<Comment> = gson.fromJson(
                            response.data?.asJsonObject?.get("comments"),
                            Array<Comment>::class.java
                        )

                        val commentList = ArrayList(commentJsonArray.asList())
                        post.comments = ArrayList()
                        commentList.forEach { parentComment ->
                            parentComment.childrenLevel = 0
                            post.comments?.add(parentComment)
                            parentComment.children?.let { children ->
                                for (comment in children) {
                                    comment.childrenLevel = 1
                                }
                                post.comments?.addAll(children)
                            }
                        }
                    }

                    onLoadPostSuccessful(post)
                }catch (e: Exception){
                    e.printDebugStackTrace()
                    onLoadPostFailure(e.message)
                }
            }

            override fun onFailure(error: Int?, errorResponse: Int?, message: String?, response: ApiResponse?) {
                onLoadPostFailure(message)
            }
        }

        // In daily-workout mode postId is ignored, and the current daily workout is fetched from
        // the old API without asking ApiSwitcher.
        if (viewModel.isDailyWorkout) {
            ApiClient.currentDailyWorkout(onResponse)
            return
        }

        ApiSwitcher.selectApi(
            newApi = {
                DotNetApiClient.getPostById(postId, onResponse)
            },
            oldApi = {
                ApiClient.postByIdData(postId, onResponse)
            }
        )
    }

    /**
     * Publishes every part of the post, then requests comment page 1, which replaces the comment
     * list set here because page 1 is not greater than 1.
     */
    private fun onLoadPostSuccessful(post: Post){
        viewModel.postData.value = post
        viewModel.postVideoInfo.value = post.videoInfo
        viewModel.postComments.value = post.comments
        viewModel.relatedPost.value = post.relatedPost
        viewModel.commentsPage.value = post.commentPage
        presenter?.setHideComments(viewModel.commentsPage.value)

        getPostComments(1)
    }

    private fun onLoadPostFailure(error: String?){
        if (controller.isAdded) {
            val context = controller.context
            // A blank error falls back to the generic string; with no context the message stays
            // blank and nothing is shown.
            val message = error.ifNullOrBlank {
                context?.getString(R.string.something_went_wrong_try_again) ?: ""
            }
            if (message.isNotBlank()) {
                controller.activity?.showError(message)
            }
        }
    }

    fun deleteComments(commentItem: Comment) {
        viewModel.deleteComment(commentItem)
    }

        fun closePlayer() {
            // Stops and drops the player, so the next playVideo builds a new one.
            player?.stop()
            player = null
        }


        fun onPausePlayer() {
            player?.let {
                // Position and playing flag are saved before pausing so onResumePlayer can restore
                // them.
                viewModel.playbackPosition = it.getCurrentPosition()
                viewModel.isPlaying = it.isPlaying
                it.pause()
            }
            // Runs while the player still exists, so the watching time sent is the pause position.
            updateProgress(viewModel.postVideoInfo.value)
        }

        private fun updateProgress(postVideoData: VideoInfo?) {
            // Watching time is in seconds: 65400 ms becomes 65, and 0 is sent when there is no
            // player.
            viewModel.updateWatchingTime(
                postVideoInfo = postVideoData,
                watchingTime = player?.getCurrentPosition()?.div(1000) ?: 0
            )
        }

        fun onResumePlayer() {
            // Resumes only when a position was saved; playVideo seeks back to it before resume.
            if (viewModel.playbackPosition > 0) {
                viewModel.postVideoInfo.value?.let { playVideo(it) }
                player?.resume()
            }
        }

        /**
         * The start position is chosen in this order: a saved position, then the server's
         * isWatching seconds, then 0.
         */
        private fun playVideo(postVideoData: VideoInfo) {
            if (player == null) {
                initializePlayer(postVideoData)
            }
            if (viewModel.playbackPosition > 0) {
                player?.setCurrentPosition(
                    position = viewModel.playbackPosition,
                    play = viewModel.isPlaying
                )
            } else if (postVideoData.isWatching.isNullOrEmpty() || postVideoData.isWatching == "null") {
                player?.setCurrentPosition(0, true)
            } else {
                // Example: isWatching "42" seeks to 42000 ms; a non-numeric value becomes 0.
                player?.setCurrentPosition(
                    (postVideoData.isWatching?.toIntOrNull().orZero() * 1000).toLong(),
                    true
                )
            }
        }

        private fun initializePlayer(videoInfo: VideoInfo) {
            // Nothing happens if the fragment has no view or no video_view surface.
            controller.view?.findViewById<PlayerSurface>(R.id.video_view)?.let {
                if (player == null) {
                    // With no URL the surface is hidden and no player is created.
                    if (videoInfo.url.isNullOrEmpty()) {
                        it.visibility = View.GONE
                    } else {
                        it.visibility = View.VISIBLE
                        player = controller.context?.let { context ->
                            AndroidPlayer(context, it, controller)
                        }
                        // After the 5000 ms threshold callback fires, the video is marked as
                        // watched.
                        player?.startWatchThresholdCounter(5000L) {
                            updateVideoAsWatched(videoInfo)
                        }
                        player?.play(
                            Uri.parse(videoInfo.url?.replace("http://", "https://"))
                        )
                        player?.addListener(object : Player.Listener {
                            override fun onIsPlayingChanged(isPlaying: Boolean) {
                                player?.changePlayerIcon(isPlaying)
                            }

                            override fun onPlaybackStateChanged(playbackState: Int) {
                                // A video that reaches its end is also marked as watched, once it
                                // has stopped playing.
                                if (playbackState == Player.STATE_ENDED) {
                                    if (player?.isPlaying == false) {
                                        updateVideoAsWatched(videoInfo)
                                    }
                                }
                            }

                            override fun onPlayerError(error: PlaybackException) {
                                super.onPlayerError(error)
                                // Falls back to requireActivity when the context is null, and to
                                // "Player error" when there is no localized message.
                                Toast.makeText(
                                    controller.context ?: controller.requireActivity(),
                                    error.localizedMessage ?: "Player error",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        })
                    }
                }
            }
        }

        fun savePlayerState() {
            // Records the position and playing flag without pausing playback.
            player?.let {
                viewModel.playbackPosition = it.getCurrentPosition()
                viewModel.isPlaying = it.isPlaying
            }
        }

        private fun updateVideoAsWatched(info: VideoInfo) {
            // Setting isWatched locally first means the threshold and end-of-video triggers send
            // markPostAsWatched at most once for this VideoInfo object.
            if (info.isWatched != 1) {
                info.isWatched = 1
                viewModel.markPostAsWatched(info)
            }
        }
}
