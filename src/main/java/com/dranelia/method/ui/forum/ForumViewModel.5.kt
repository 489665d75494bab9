package com.dranelia.method.ui.forum

import androidx.lifecycle.viewModelScope
import arrow.atomic.AtomicBoolean
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.common.dataHelper.models.data.isTrial
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.config.ChallengeEventData
import com.dranelia.method.domain.config.CommonConfigUtil
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.domain.usecase.challenge.IsLitePurchaseRollingUseCase
import com.dranelia.method.domain.usecase.forum.DeleteTopicUseCase
import com.dranelia.method.domain.usecase.forum.TopicReactionsUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.forum.model.DeleteTopicType
import com.dranelia.method.ui.forum.model.ForumDialogState
import com.dranelia.method.ui.forum.model.ForumNavigationState
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.usecases.ForumDataManager
import com.dranelia.method.utils.DataManager
import dagger.Lazy
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.update

@OptIn(ExperimentalCoroutinesApi::class)
class ForumViewModel @Inject constructor(
  private val appLaunchUseCase: AppLaunchUseCase,
  val apiHandler: ApiHandlerUseCaseV2,
  internal val lazyForumDataManager: Lazy<ForumDataManager>,
  private val lazyReactionsUseCase: Lazy<TopicReactionsUseCase>,
  private val lazyDeleteTopicUseCase: Lazy<DeleteTopicUseCase>,
  private val lazyIsLitePurchaseRollingUseCase: Lazy<IsLitePurchaseRollingUseCase>,
) : BaseAppViewModel() {

  // region private variable
  private val jobMap = ConcurrentHashMap<String, Job>()
  /**
   * This is set to true only when the register page is opened. Nothing in this class clears it.
   */
  private var didOpenSignupChallengeWebPage = AtomicBoolean(false)

  /**
   * StateFlow keeps only the latest value and skips an update equal to the current one.
   */
  private val _navigationState = MutableStateFlow<ForumNavigationState>(ForumNavigationState.Idle)
  private val _dialogState = MutableStateFlow<ForumDialogState>(ForumDialogState.Idle)

  companion object {
    private const val JOB_REACT_TOPIC = "JOB_REACT_TOPIC"
    private const val JOB_DELETE_TOPIC = "JOB_DELETE_TOPIC"
    private const val JOB_SUBSCRIBE_TOPIC = "JOB_SUBSCRIBE_TOPIC"
    private const val JOB_PINNED_STICKY_TOPICS = "JOB_PINNED_STICKY_TOPICS"
    internal const val JOB_PINNED_BLOCK_INFO = "JOB_PINNED_BLOCK_INFO"
    internal const val JOB_UPDATE_LAST_STICKY_BLOCK_SEEN = "JOB_UPDATE_LAST_STICKY_BLOCK_SEEN"
    internal const val TOPIC_SCROLL_TO_ANSWER_ID = "TOPIC_SCROLL_TO_ANSWER_ID"
  }

  @JvmField
  var didInitLoadWhenOpenTheFeature: Boolean = false
  // endregion
  
  // region other feature
  fun openEditTopicBottomSheet(topicId: Int) {
    viewModelScope.launch {
      val topicData = lazyForumDataManager.get().getTopicById(topicId)

      // An unknown topic shows a toast, and neither the sheet nor the dialog state is touched.
      if (topicData == null) {
        showBottomToast(R.string.something_went_wrong)
        return@launch
      }

      withContext(Dispatchers.Main) {
        showEditTopicSheet(this@ForumViewModel)
      }

      val stateValue = ForumDialogState.EditTopicDialog(topicId, topicData)
      _dialogState.update { stateValue }
    }
  }

  fun deleteTopic(topicId: Int) {
    viewModelScope.launch(Dispatchers.IO) {
      // Restores the topic item on the forums and shows the error message
      fun onError(error: ApiState.Error) {
        // Only the matching TopicItemUiData gets isDeleting cleared. Every other item is returned
        // unchanged.
        lazyForumDataManager.get().updateTopicUiItemsOnForums(topicId) { data ->
          if (data is TopicItemUiData && data.topicId == topicId) {
            data.copy(isDeleting = false)
          } else data
        }
        // A blank error message falls back to this fixed text.
        showBottomToast(error.message.ifBlank { "Failed to delete the topic" })
      }

      ApiSwitcher.selectApiFlow(
        dotNetApiBlock = {
          lazyDeleteTopicUseCase.get()
            .deleteTopicDotNet(topicId.toString(), DeleteTopicType.TOPIC.type)
        },
      ) {
        lazyDeleteTopicUseCase.get()
          .deleteTopic(topicId.toString(), DeleteTopicType.TOPIC.type)
      }
        .run { apiHandler.handleRequest(this) }
        .catchExceptionV2 { onError(it) }
        .collect { state ->
          if (state is ApiState.Error) onError(state)
        }
    }
  }
  
  fun onSubscribeTopicClicked(topicData: TopicItemUiData) {
    // A single shared key means any new subscribe click cancels the previous subscribe request,
    // even for a different topic.
    jobMap[JOB_SUBSCRIBE_TOPIC].cancelSafeIfRunning()
    jobMap[JOB_SUBSCRIBE_TOPIC] = viewModelScope.launch(Dispatchers.IO) {
      subscribeTopicClickedJob(topicData, this@ForumViewModel)
    }
  }
  
  private fun getSubscribeTopicFlow(topicId: Int?): Flow<ApiState<ApiResponse>> =
    callbackFlow {
      subscribeTopicFlowCallback(this, topicId)
    }
  
  fun reactTopic(
    topicId: Int,
    newReaction: TopicReactionEnum
  ) {
    // One job per topic ("JOB_REACT_TOPIC-42" for topic 42), so a new reaction cancels only the
    // earlier request for the same topic while other topics react concurrently.
    val jobId = "$JOB_REACT_TOPIC-$topicId"
    jobMap[jobId].cancelSafeIfRunning()
    jobMap[jobId] = viewModelScope.launch(Dispatchers.IO) {
      // Resets the reaction of the topic item on the forums and shows the error message
      fun onError(error: ApiState.Error) {
        lazyForumDataManager.get().updateTopicUiItemsOnForums(topicId) { data ->
          if (data is TopicItemUiData && data.topicId == topicId) {
            data.copy(reactionData = data.reactionData.resetReaction())
          } else data
        }
        showBottomToast(error.message.ifBlank { "Failed to react the topic" })
      }

      lazyReactionsUseCase.get()
        .reactTopicOrReply(topicId, newReaction.emotionId)
        .run { apiHandler.handleRequest(this) }
        .catchExceptionV2 { onError(it) }
        .collect { state ->
          if (state is ApiState.Error) onError(state)
        }
    }
  }

  fun processSignupChallenge(topicId: Int) {
    viewModelScope.launch(Dispatchers.Default) {
      // region get user data
      val user = DataManager.getInstance().currentUser
      val isMember = user.isMember()
      val hasTrial = user.isTrial()
      // endregion

      // region get remote config data
      val remoteConfigData = appLaunchUseCase.getRemoteConfigStateFlow()
        .value.let {
          // A state that is not Success, or data that is not RemoteConfigData, gives null
          // challenge data. That null is still passed on to the lite check and the API call.
          val configData = (it as? ApiState.Success<*>)?.data as? RemoteConfigData
          configData?.challengeEventData
        }

      val isLitePurchasable =
        lazyIsLitePurchaseRollingUseCase.get()
          .invoke(remoteConfigData, user)
      // The register web page opens only for a user who is neither a member nor on trial and
      // cannot buy lite. Every other user signs up through the API.
      val shouldOpenWebPage = !isMember && !hasTrial && (!isLitePurchasable)
      // endregion

      if (shouldOpenWebPage) {
        val registerChallengeLink = remoteConfigData?.registerLink

        // A null or blank link shows a toast and stops before the flag or the navigation state
        // changes.
        if (registerChallengeLink.isNullOrBlank()) {
          showBottomToast(
            stringResId = R.string.failed_to_open_the_register_challenge_page_you_might_wait_a_moment_or_close_then_reopen
          )
          return@launch
        }

        val fullRegisterLinkForUser =
          CommonConfigUtil.getFullRegisterLinkForUser(
            registerChallengeLink,
            DataManager.getInstance().currentUser?.uuid ?: ""
          )

        val stateValue = ForumNavigationState.OpenWebBrowser(fullRegisterLinkForUser)
        // The flag is set before the navigation state is emitted, so it is already true when the
        // browser state is observed.
        didOpenSignupChallengeWebPage.set(true)
        _navigationState.update { stateValue }
        
      } else callApiSignUpChallenge(remoteConfigData, topicId)
    }
  }

  private suspend fun callApiSignUpChallenge(
    remoteConfigData: ChallengeEventData?,
    topicId: Int
  ) = withContext(Dispatchers.IO) {
    signUpChallengeRequest(remoteConfigData, this@ForumViewModel, topicId)
  }
  // endregion
}
