/*
 * Receives each ApiState emitted while forum data loads and folds it into the ForumViewModel's
 * screen and tab state. Loading shows the forums the view model already holds, with a tab chosen
 * from initialForumId. Error shows a failure message. Success cleans the forum list, saves it to
 * the data store, updates the current user's uuid, may request the subscribe bottom sheet, and
 * fills the tab for loadForumId before marking the screen successful. The collector keeps no state
 * beyond its constructor arguments and writes directly into the view model's mutable flows.
 */
package com.dranelia.method.ui.forum

import android.os.Bundle
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.ui.forum.model.ForumNavigationState
import com.dranelia.method.ui.forum.model.ForumScreenState
import com.dranelia.method.ui.forum.model.ListTopicsLoadState
import com.dranelia.method.ui.forum.usecases.LoadForumDataState
import com.dranelia.method.utils.DataManager
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update

/**
 * Collects forum data loading states and updates the screen UI state.
 */
internal class LoadForumDataCollector(
    private val viewModel: ForumViewModel,
    private val loadForumId: Int,
    private val initialForumId: Int?,
) : FlowCollector<ApiState<LoadForumDataState>> {

    /**
     * Called by the flow for every emission, so a Loading, then Success or Error, sequence
     * rewrites the screen state each time.
     */
    override suspend fun emit(apiState: ApiState<LoadForumDataState>) {
        when (apiState) {
            is ApiState.Loading -> {
                // The value returned here is used as the forum list for the loading screen, so
                // tabs can appear before the network result arrives.
                viewModel.isForumsDataExists().let {

                    // The tab index falls back to 0 when initialForumId is null or not found: with
                    // forum ids [5, 7, 9], an initialForumId of 7 gives 1, and null gives -1,
                    // which is coerced to 0.
                    viewModel._screenUiState.update { state ->
                        val newSelectedIndex = viewModel.forums.indexOfFirst { item ->
                            item.id == initialForumId
                        }.coerceAtLeast(0)
                        val finalSelectedIndex = if (newSelectedIndex == state.selectedTabIndex) {
                            // Keep the same tab, no need to reload data
                            state.selectedTabIndex
                        } else {
                            newSelectedIndex
                        }
                        state.copy(
                            screenState = ForumScreenState.Loading,
                            forums = it,
                            tabList = it.mapNotNull { forum -> forum.title }
                                .toImmutableList(),
                            forumIds = it.mapNotNull { forum -> forum.id }.distinct()
                                .toImmutableList(),
                            selectedTabIndex = finalSelectedIndex,
                        )
                    }
                }
            }

            is ApiState.Error -> {
                // Builds the same message as handleLoadScreenDataError, appending the API message
                // on a second line only when it is non-blank.
                val errorMessage = if (apiState.message.isNullOrBlank())
                    viewModel.appContext.getString(R.string.failed_load_forum_data)
                else
                    String.format(
                        "%s\nError: %s",
                        viewModel.appContext.getString(R.string.failed_load_forum_data),
                        apiState.message
                    )
                viewModel._screenUiState.update { it.copy(screenState = ForumScreenState.Error(errorMessage)) }
            }

            is ApiState.Success -> {
                val response = apiState.data.response
                // Drops null entries and entries without an id, then keeps the first forum per id:
                // ids [3, null, 3, 4] become [3, 4]. A null response or forum list gives an empty
                // list.
                val forums = response
                    ?.forums
                    ?.filterNotNull()
                    ?.filter { it.id != null }
                    ?.distinctBy { it.id }
                    ?: emptyList()

                // Persist the forums list to the data store (with simple retry).
                viewModel.gson
                    .toJsonOrNull(forums)
                    ?.takeIf { it.isNotBlank() }
                    ?.let { jsonStr ->
                        withRetry(3, 100L) {
                            // The block writes the JSON and then reads it back, reporting true
                            // only when the stored value is non-blank, so withRetry gets a success
                            // signal from the real stored value.
                            viewModel.lazyDataStore.get().saveStringValueByKey("Forums", jsonStr)
                            val saved = viewModel.lazyDataStore.get()
                                .getStringBy("Forums")
                                .firstOrNull()
                            saved?.isNotBlank() == true
                        }
                    }

                // A null response or uuid is written as an empty string, and nothing is saved when
                // there is no current user.
                response?.uuid.orEmpty().let { uuid ->
                    DataManager.instance.getCurrentUser()?.let { user ->
                        DataManager.instance.saveCurrentUser(
                            user.copy(uuid = uuid)
                        )
                    }
                }
                // A tag-loading failure only shows a toast and does not fail the load; the tags
                // are still stored just below.
                apiState.data.loadTagsError.takeIf { it.isNotBlank() }?.let {
                    viewModel.showBottomToast(it)
                }
                // These fields are set before the screen state is published, so later reads of the
                // view model's forum data see the cleaned list.
                viewModel._forums = forums
                viewModel._tags = apiState.data.tags
                // The subscribe sheet is requested at most once per view model, on the first
                // successful load, and only when userNotified is 0 and a response exists.
                if (apiState.data.userNotified == 0 &&
                    viewModel.isFirstLoadScreen &&
                    response != null
                ) {
                    // The flag is cleared before navigating so that later successful loads skip
                    // this branch.
                    viewModel.isFirstLoadScreen = false
                    // Builds a copy of the response that leaves out forums with id 1 or 2, and the
                    // response itself is left unchanged.
                    val newResponse = response.copy(
                        forums = (response.forums?.filterNotNull() ?: emptyList())
                            .filter { item -> item.id != 1 && item.id != 2 }
                    )

                    // Show to the user and subscribe for receiving notification.
                    Bundle().also {
                        it.putString(
                            "jsonStr",
                            viewModel.gson.toJson(newResponse)
                        )
                        // Navigation is driven by replacing the navigation state rather than by a
                        // direct call.
                        viewModel._navigationState.update {
                            ForumNavigationState.ShowForumSubscribeBottomSheet
                        }
                    }
                }
                // Looks up loadForumId in the cleaned list, falling back to the first tab when it
                // is missing.
                val newSelectedIndex = forums.indexOfFirst { item ->
                    item.id == loadForumId
                }.coerceAtLeast(0)
                // Update the topic-to-forum map and the tab state.
                viewModel.getTabUiMutableState(loadForumId).update {
                    // The topic-to-forum map is refreshed inside the update lambda, and
                    // MutableStateFlow.update may run its lambda again if the state changed
                    // concurrently.
                    viewModel.lazyForumDataManager.get().updateMapOfTopicToForums(
                        newTopicItems = apiState.data.newUiTopics,
                        forumId = loadForumId
                    )
                    // Replaces the tab's paging fields with the values from this response, so the
                    // tab starts from the page this load returned.
                    it.copy(
                        forumId = loadForumId,
                        loadState = ListTopicsLoadState.Success,
                        topicUiItems = apiState.data.newUiTopics.toImmutableList(),
                        currentPage = apiState.data.currentPage,
                        nextPage = apiState.data.nextPage,
                        totalPages = apiState.data.totalPages,
                    )
                }

                // Published last, so the screen reports Success only after the tab for loadForumId
                // holds its topics.
                viewModel._screenUiState.update {
                    it.copy(
                        screenState = ForumScreenState.Success,
                        forums = forums,
                        tabList = forums.mapNotNull { forumDataResponse -> forumDataResponse.title }
                            .toImmutableList(),
                        forumIds = forums.mapNotNull { forumDataResponse -> forumDataResponse.id }
                            .distinct()
                            .toImmutableList(),
                        tags = apiState.data.tags,
                        selectedTabIndex = newSelectedIndex,
                    )
                }
            }
        }
    }
}
