package com.dranelia.method.ui.forum

import android.app.Application
import android.net.Uri
import android.util.Size
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.common.compose.utils.ScreenUtils
import com.dranelia.method.common.compose.video.ExoPlayerUtils
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.navigation.DashboardNavigator
import com.dranelia.method.ui.forum.model.ForumDialogState
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicRepliesPageUiState
import com.dranelia.method.ui.forum.topic.model.PreloadLogData
import com.dranelia.method.ui.forum.usecases.ForumDataManager
import com.dranelia.method.ui.forum.usecases.HandleMentionUseCase
import com.dranelia.method.ui.forum.usecases.TopicRepliesHandler
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

@HiltViewModel
class ForumViewModel @Inject constructor(
    application: Application,
    lifecycleOwner: LifecycleOwner,
    savedStateHandle: SavedStateHandle,
    topicRepliesHandler: Lazy<TopicRepliesHandler>,
    forumDataManager: Lazy<ForumDataManager>,
    private val lazyHandleMentionUseCase: Lazy<HandleMentionUseCase>,
    private val lazyDashboardNavigator: Lazy<DashboardNavigator>,
) : BaseAppViewModel(application, lifecycleOwner) {
    private val lazyForumDataManager = forumDataManager
    private val lazyTopicRepliesHandler = topicRepliesHandler
    private val jobMap = ConcurrentHashMap<String, Job>()
    private var dialogInsideJobs = mutableListOf<Job>()
    private var preloadForReplyItemsLog = PreloadLogData()
    private val preloadForTopicItemsLogMap = LinkedHashMap<Int, PreloadLogData>()
    private val _dialogState = MutableStateFlow<ForumDialogState?>(null)

    fun addNewVideoToNewReply(videoUri: Uri) {
        val job: Job = viewModelScope.launch(Dispatchers.Default) {
            // The dialog state is read when the coroutine runs, not when it is called; unless a
            // replies dialog is open by then, nothing happens.
            val dialogState = _dialogState.value ?: return@launch
            if (dialogState !is ForumDialogState.Replies) return@launch

            val replyHandler = lazyTopicRepliesHandler.get()
            val newReplyUiData = dialogState.sendNewReplyUiData

            replyHandler.addNewVideoToNewReply(newReplyUiData, videoUri) { errorMessage ->
                var currentErrorMessage = errorMessage
                // An empty or blank error from the handler falls back to the generic string
                // resource.
                if (currentErrorMessage.isBlank()) {
                    currentErrorMessage = appContext.getString(R.string.unable_to_add_new_video)
                }
                showBottomToast(message = currentErrorMessage)
            }
        }
        // Kept with the other jobs started from inside the dialog.
        dialogInsideJobs.add(job)
    }

    internal fun removeTopicAndShowToast(topicId: Int, message: String = "") {
        // The cache and UI state are updated before the dialog closes; the toast follows 500 ms
        // later on a background coroutine.
        removeTopicFromCacheAndUiState(topicId = topicId)
        closeDialogAndBottomSheet()
        viewModelScope.launch(Dispatchers.Default) {
            delay(500)
            var currentMessage = message
            val appContext = appContext
            if (currentMessage.isBlank()) {
                currentMessage = appContext.getString(R.string.topic_was_deleted)
            }
            showBottomToast(message = currentMessage)
        }
    }

    private fun removeTopicFromCacheAndUiState(topicId: Int) {
        lazyForumDataManager.get().updateCacheAndUiState(
            topicId = topicId,
            updateCacheHandler = { if (it.id == topicId) null else it },
            updateUiStateHandler = {
                if (it is TopicItemUiData && it.topicId == topicId) null else it
            }
        )
    }

    fun deleteReply(deletedReplyId: Long, parentCommentId: Long?) {
        val job: Job = viewModelScope.launch(Dispatchers.IO) {
            val dialogState = _dialogState.value ?: return@launch
            if (dialogState !is ForumDialogState.Replies) return@launch

            val replyHandler = lazyTopicRepliesHandler.get()
            val pagerUiState = dialogState.contentPagerUiState
            val result = replyHandler.deleteReply(
                deletedReplyId = deletedReplyId,
                parentCommentId = parentCommentId,
                contentPagerState = pagerUiState,
            )
            // catch only handles errors raised before collect, not errors thrown inside the
            // collector.
            result.catch { deleteReplyCatch(it) }
                .collect { deleteResult ->
                    deleteReplyCollector(this@ForumViewModel, dialogState, deleteResult)
                }
        }
        dialogInsideJobs.add(job)
    }

    fun preloadDataOfTopicListFrom(forumId: Int, fromIndex: Int) {
        val preloadLogData = preloadForTopicItemsLogMap[forumId]
        val lastRunTime = preloadLogData?.lastTime ?: 0L
        val currentRunTime = System.currentTimeMillis()
        // Throttles preloading per forum: skip if this forum ran less than a second ago, or if
        // fromIndex is not past the last index already covered.
        val isPreview1S = (currentRunTime - lastRunTime) < (1000L * 1)
        if (isPreview1S || fromIndex <= (preloadLogData?.lastIndex ?: 0)) return
        val tabMutableState = getTabUiMutableState(forumId)
        val screenData = tabMutableState.value
        val topicUiItems = screenData.topicUiItems
        // Covers at most three items, clamped to the list end; for example fromIndex 5 in a list
        // of 7 gives toIndex 6.
        val toIndex = (fromIndex + 2).coerceAtMost(topicUiItems.size - 1)
        // The log is written before the job starts, so a preload that is later cancelled still
        // counts as done for this range.
        preloadForTopicItemsLogMap[forumId] = PreloadLogData(
            lastTime = currentRunTime,
            lastIndex = toIndex
        )
        // Cancel last preload job
        jobMap["JOB_PRELOAD_ATTACHMENT_DATA"].cancelSafeIfRunning()
        // Launched under the same key the previous job was cancelled from, so only one topic
        // preload runs at a time.
        val preloadJob: Job = viewModelScope.launch(Dispatchers.IO) {
            preloadTopicListJob(
                fromIndex = fromIndex,
                topicUiItems = topicUiItems,
                viewModel = this@ForumViewModel,
            )
        }
        jobMap["JOB_PRELOAD_ATTACHMENT_DATA"] = preloadJob
    }

    fun preloadDataOfRepliesFrom(fromIndex: Int) {
        val currentRunTime = System.currentTimeMillis()
        val isPreview1S = (currentRunTime - preloadForReplyItemsLog.lastTime) < TimeUnit.SECONDS.toMillis(1)
        // Same throttle as for topics, but a single log is shared by all reply lists rather than
        // kept per topic.
        if (isPreview1S || fromIndex <= preloadForReplyItemsLog.lastIndex) return
        val currentDialogState = _dialogState.value
        if (currentDialogState !is ForumDialogState.Replies) return
        val pagerUiState = currentDialogState.contentPagerUiState
        // The cast throws if the replies page state holds any other type.
        val repliesState = pagerUiState.repliesPageState.value as TopicRepliesPageUiState
        val uiItems = repliesState.uiItems
        val toIndex = (fromIndex + 2).coerceAtMost(uiItems.size - 1)
        preloadForReplyItemsLog = PreloadLogData(
            lastTime = currentRunTime,
            lastIndex = toIndex
        )
        // Cancel last preload job
        jobMap["JOB_PRELOAD_ATTACHMENT_OF_REPLIES"].cancelSafeIfRunning()
        val preloadJob: Job = viewModelScope.launch(Dispatchers.IO) {
            preloadRepliesJob(
                fromIndex = fromIndex,
                uiItems = uiItems,
                viewModel = this@ForumViewModel,
            )
        }
        jobMap["JOB_PRELOAD_ATTACHMENT_OF_REPLIES"] = preloadJob
    }

    fun initExoPlayerPool() {
        viewModelScope.launch(Dispatchers.Main) {
            // Prepare the forum and reply exoplayer pools
            val screenSize = ScreenUtils.getScreenSize(appContext)
                .takeUnless { it == Size(0, 0) }
                ?: ExoPlayerUtils.DEFAULT_SIZE
            val fullScreenSize = screenSize.run { Size(width, height) }

            // The forum pool holds one full-screen player that does not repeat; reply players are
            // set to repeat.
            getForumExoPlayerPool().initialize(
                maxSize = 1,
                playerSize = fullScreenSize,
                needToSetRepeatMode = false,
            )

            // 150 dp in pixels; for example, a density of 2.0 gives a 300 x 300 player.
            val playerSize = (appContext.resources.displayMetrics.density * 150)
                .roundToInt()
            getReplyExoPlayerPool().initialize(
                maxSize = 0,
                playerSize = Size(playerSize, playerSize),
                needToSetRepeatMode = true,
            )
        }
    }

    internal fun showToastOnReplyBottomSheet(message: String) {
        // Does nothing unless a replies dialog is currently shown.
        val dialogState = _dialogState.value ?: return
        if (dialogState !is ForumDialogState.Replies) return
        val repliesPageUiState = dialogState.contentPagerUiState
        val repliesUiState = repliesPageUiState.repliesPageState.value
        repliesUiState.showAutoDismissMessage(message)
    }

    fun openPayWallScreen() {
        viewModelScope.launch {
            lazyDashboardNavigator.get().openUpgradeScreen()
        }
    }

    override fun onCleared() {
        // Mention work is cancelled before the base class clears itself.
        lazyHandleMentionUseCase.get().cancelAll()
        super.onCleared()
    }
}
