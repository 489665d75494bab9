package com.dranelia.method.ui.learn.post

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.data.remote.repository.explore.ExploreRepository
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.model.Comment
import com.dranelia.method.model.Pagination
import com.dranelia.method.model.Post
import com.dranelia.method.model.VideoInfo
import com.dranelia.method.ui.learn.post.model.AddDeleteCommentUiState
import com.dranelia.method.ui.learn.post.model.MarkWatchedUiState
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the state of one post screen (the post, its comments, the video position) so it survives
 * a recreated fragment. The post and its comments are loaded by PostProvider; comments are added
 * and deleted, and the video is marked watched, through the explore repository.
 */
@HiltViewModel
class PostViewModel @Inject constructor(
    private val gson: Lazy<Gson>,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val repository: ExploreRepository,
) : ViewModel() {

    var postId: String? = null
        private set
    var postTitle: String? = null
        private set
    var isDailyWorkout: Boolean = false
        private set

    val postData = MutableLiveData<Post?>()
    val postVideoInfo = MutableLiveData<VideoInfo?>()
    val postComments = MutableLiveData<ArrayList<Comment>?>()
    val relatedPost = MutableLiveData<ArrayList<Post>?>()
    val commentsPage = MutableLiveData<Pagination?>()

    /**
     * Player position in milliseconds and play state, kept while the player is closed.
     */
    var playbackPosition: Long = 0L
    var isPlaying: Boolean = false

    private val _markWatchedUiState = MutableStateFlow<MarkWatchedUiState>(MarkWatchedUiState.StandBy)
    val markWatchedUiState: StateFlow<MarkWatchedUiState> = _markWatchedUiState.asStateFlow()

    private val _addDeleteCommentUiState = MutableStateFlow<AddDeleteCommentUiState>(AddDeleteCommentUiState.StandBy)
    val addDeleteCommentUiState: StateFlow<AddDeleteCommentUiState> = _addDeleteCommentUiState.asStateFlow()

    fun setPostId(postId: String?) {
        this.postId = postId
    }

    fun setPostTitle(postTitle: String?) {
        this.postTitle = postTitle
    }

    fun setDailyWorkout(isDailyWorkout: Boolean) {
        this.isDailyWorkout = isDailyWorkout
    }

    /**
     * Sends a comment on this post; a non-empty parentId makes it a reply to that comment.
     */
    fun addComment(comment: String, parentId: String) {
        val id = postId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(repository.addPostComment(id, comment, parentId))
                .catchExceptionV2 { error ->
                    _addDeleteCommentUiState.update { AddDeleteCommentUiState.Error(error.message) }
                }
                .collect { state ->
                    when (state) {
                        is ApiState.Loading -> _addDeleteCommentUiState.update { AddDeleteCommentUiState.Loading }
                        is ApiState.Error -> _addDeleteCommentUiState.update { AddDeleteCommentUiState.Error(state.message) }
                        is ApiState.Success -> _addDeleteCommentUiState.update {
                            AddDeleteCommentUiState.Success(state.data, parentId)
                        }
                    }
                }
        }
    }

    /**
     * Deletes a comment; on success it is removed from the list together with its replies.
     */
    fun deleteComment(comment: Comment) {
        val commentId = comment.id ?: return
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(repository.deletePostComment(commentId))
                .catchExceptionV2 { error ->
                    _addDeleteCommentUiState.update { AddDeleteCommentUiState.Error(error.message) }
                }
                .collect { state ->
                    when (state) {
                        is ApiState.Loading -> _addDeleteCommentUiState.update { AddDeleteCommentUiState.Loading }
                        is ApiState.Error -> _addDeleteCommentUiState.update { AddDeleteCommentUiState.Error(state.message) }
                        is ApiState.Success -> {
                            val remaining = postComments.value.orEmpty()
                                .filterNot { it.id == commentId || it.parent == commentId }
                            postComments.postValue(ArrayList(remaining))
                            // No new comment to show; Success only ends the loading state.
                            _addDeleteCommentUiState.update { AddDeleteCommentUiState.Success(null) }
                        }
                    }
                }
        }
    }

    /**
     * Marks the post's video as watched (the caller sends it once per video). Success updates
     * the list the user came from, then the earned-points message is shown.
     */
    fun markPostAsWatched(videoInfo: VideoInfo) {
        val id = postId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(
                repository.markPostAsWatched(id, videoInfo.videoId.orEmpty(), videoInfo.timeSec.orEmpty())
            )
                .catchExceptionV2 { error ->
                    _markWatchedUiState.update { MarkWatchedUiState.Error(error.message) }
                }
                .collect { state ->
                    when (state) {
                        is ApiState.Loading -> Unit
                        is ApiState.Error -> _markWatchedUiState.update { MarkWatchedUiState.Error(state.message) }
                        is ApiState.Success -> {
                            _markWatchedUiState.update { MarkWatchedUiState.Success }
                            // A short pause so the Success state is seen before it is replaced.
                            delay(300)
                            _markWatchedUiState.update { MarkWatchedUiState.ShowEarnPointMessage }
                        }
                    }
                }
        }
    }

    /**
     * Reports how far (in seconds) the video was watched; the result is not shown.
     */
    fun updateWatchingTime(postVideoInfo: VideoInfo?, watchingTime: Long) {
        val id = postId ?: return
        val videoId = postVideoInfo?.videoId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            repository.updateWatchingTime(id, videoId, watchingTime.toString())
                .catchExceptionV2 { }
                .collect { }
        }
    }
}
