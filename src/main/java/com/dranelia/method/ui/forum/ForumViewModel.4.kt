package com.dranelia.method.ui.forum

import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.repositories.ForumRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.forum.model.ForumDialogState
import com.dranelia.method.ui.forum.model.ForumForegroundDialogState
import com.dranelia.method.ui.forum.model.ForumNavigationState
import com.dranelia.method.ui.forum.model.ForumSearchBoxState
import com.dranelia.method.ui.forum.model.ForumSearchUiState
import com.dranelia.method.ui.forum.model.TopicReplyFieldUiData
import com.dranelia.method.ui.forum.usecases.ForumDataManager
import com.dranelia.method.ui.forum.usecases.HandleMentionUseCase
import com.dranelia.method.utils.DataUtil
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ForumViewModel @Inject constructor(
	private val apiHandler: ApiHandlerUseCaseV2,
	private val lazyForumRepository: Lazy<ForumRepository>,
	private val lazyForumDataManager: Lazy<ForumDataManager>,
	private val lazyHandleMentionUseCase: Lazy<HandleMentionUseCase>,
) : BaseAppViewModel() {
	private companion object {
		// Key of the search job in jobMap
		private const val JOB_SEARCH_TOPICS = "JOB_SEARCH_TOPICS"

		/**
		 * The most characters of the query quoted in the search error message.
		 */
		private const val SUBSTRING_LIMIT_OF_SEARCH_QUERY = 16
	}

	/**
	 * Holds one job per key; a new search job replaces the one stored under its key.
	 */
	private val jobMap = ConcurrentHashMap<String, Job>()
	private var dialogInsideJobs: List<Job> = mutableListOf()

	private val _searchFieldState = MutableStateFlow(ForumSearchUiState())
	private val _navigationState = MutableStateFlow<ForumNavigationState>(ForumNavigationState.StandBy)
	private val _dialogState = MutableStateFlow<ForumDialogState>(ForumDialogState.StandBy)
	private val _replyUiState = MutableStateFlow(TopicReplyFieldUiData())
	private val _foregroundDialogState = MutableStateFlow<ForumForegroundDialogState>(ForumForegroundDialogState.StandBy)

	fun callApiSearchForum() {
		// Cancelling the previous search first means only the newest query can open the results
		// screen or show an error.
		cancelSafeIfRunning(jobMap[JOB_SEARCH_TOPICS])
		jobMap[JOB_SEARCH_TOPICS] = viewModelScope.launch(Dispatchers.IO) {
			val query = _searchFieldState.value.textFieldValue.text.trim()
			// A blank query launches nothing: no request, no dialog and no navigation.
			if (query.isBlank()) return@launch

			lazyForumRepository.get().searchForumData(1, query)
				.let { apiHandler.handleRequest(it) }
				.catchExceptionV2 {
					handleSearchError(this@ForumViewModel, query, it)
				}
				.collect { state ->
					when (state) {
						is ApiState.Success -> openSearchTopicsScreen(query, Gson().toJson(state.data))
						is ApiState.Error -> handleSearchError(this@ForumViewModel, query, state)
						else -> Unit
					}
				}
		}
	}

	// Reports a failed search in the search dialog and clears the search box.
	private suspend fun handleSearchError(vm: ForumViewModel, query: String, error: ApiState.Error) {
		val msg = error.message
		val searchErrorMsg = vm.appContext.getString(
			R.string.an_error_occurred_when_searching_for_string_error_colon,
			query.take(min(query.length, SUBSTRING_LIMIT_OF_SEARCH_QUERY))
		)
		// Server messages that are blank or contain "found" (any case) are dropped, leaving only
		// the generic text with the query.
		val dialogErrorMsg = if (!msg.contains("found", true) && msg.isNotBlank()) {
			String.format("%s.\nError: %s", searchErrorMsg, msg.trim())
		} else {
			searchErrorMsg
		}

		// Clear the search-box
		_searchFieldState.update { it.copy(searchBoxState = ForumSearchBoxState.CLEAR_TEXT) }

		// The search coroutine runs on Dispatchers.IO, so hiding the mentions is switched to the
		// main thread.
		withContext(Dispatchers.Main) { vm.hideSuggestedMentions() }

		// Show the error in the search dialog
		_dialogState.update { ForumDialogState.Search(dialogErrorMsg) }
	}

	/**
	 * Opens the forum search screen for the given search result.
	 *
	 * @param searchKey The key word of user searching.
	 * @param resultJson The full set of result that searching system has found
	 */
	private suspend fun openSearchTopicsScreen(
		searchKey: String,
		resultJson: String
	) {
		// The result is cached before navigating, so the search screen can read it when it opens.
		DataUtil.retryCacheData {
			lazyForumDataManager.get().cacheSearchResult(resultJson)
		}

		_navigationState.update { ForumNavigationState.OpenForumSearch(searchKey) }
	}

	fun closeDialogAndBottomSheet() {
		viewModelScope.launch {
			// The mention list is read before the hide and reset calls below, so it reflects what
			// was on screen.
			var hasMentions = false
			lazyHandleMentionUseCase.get().let { handleMentionUseCase ->
				if (mentionListState.value.isNotEmpty()) hasMentions = true
				handleMentionUseCase.hideSuggestedMentions()
				handleMentionUseCase.resetState()
			}

			// The 150 ms wait happens only when mentions were listed, and the player resumes only
			// after it.
			if (hasMentions) delay(150L)
			forumExoPlayerPool.resumePlayingPlayer()

			_dialogState.update { ForumDialogState.StandBy }
			_replyUiState.update { TopicReplyFieldUiData() }

			cancelAllDialogInsideJobs()
		}
	}

	// Cancel all currently running jobs started inside the dialog
	// and clear their tracking list.
	private fun cancelAllDialogInsideJobs() {
		dialogInsideJobs.forEach { cancelSafeIfRunning(it) }
		// The list is replaced with a new empty one rather than cleared in place.
		dialogInsideJobs = mutableListOf()
	}

	fun closeForegroundDialog() {
		viewModelScope.launch {
			_foregroundDialogState.update { ForumForegroundDialogState.StandBy }
		}
	}

	//// region: Screens Navigation
	/**
	 * Resets the current [ForumNavigationState] back to [ForumNavigationState.StandBy].
	 */
	fun resetStateNavigation() {
		viewModelScope.launch {
			_navigationState.update { ForumNavigationState.StandBy }
		}
	}

	/**
	 * Triggers navigation to a specific forum topic screen.
	 *
	 * Performs the following steps:
	 * 1. Fetches the topic by [topicId] via [ForumDataManager].
	 * 2. If found, updates [_navigationState] to [ForumNavigationState.OpenTopicScreen] with the topic *and* [topicId].
	 * 3. If not found, shows a "Something went wrong" toast.
	 *
	 * @param topicId The unique identifier of the topic to load.
	 */
	fun openTopicScreen(topicId: Int) {
		viewModelScope.launch {
			val topic = lazyForumDataManager.get().getTopicById(topicId)
			 ?: return@launch showBottomToast(R.string.something_went_wrong)

			_navigationState.update { ForumNavigationState.OpenTopicScreen(topic, topicId) }
		}
	}
	//// endregion: Screens Navigation
}
