/*
 * Turns each state emitted by the forum subscription-list request into work on the shared view
 * model. The view model's topic subscription method and its data store are both reached through
 * the viewModel reference. The retry count is fixed for each instance, so every retry depends on
 * the view model being called with the next number.
 */
package com.dranelia.method

import androidx.lifecycle.viewModelScope
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.forum.GetSubscriptionListResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collector for [MainViewModel.subscribeForumsWithFirebaseTopics].
 *
 * On success it subscribes to the topic of every subscribed forum and stores their ids;
 * on error it waits and asks the view model to try again with the next retry number.
 */
internal class ForumSubscriptionCollector(
    private val viewModel: MainViewModel,
    private val retryNumber: Int
) : FlowCollector<ApiState<GetSubscriptionListResponse>> {

    override suspend fun emit(state: ApiState<GetSubscriptionListResponse>) {
        when (state) {
            // Loading is ignored, so only the Error and Success states cause any work.
            ApiState.Loading -> { /* no-op */ }

            is ApiState.Error -> {
                // Suspends this collector for three seconds before retrying, and each error adds
                // one to the number passed on, so a retryNumber of 2 leads to a call with 3.
                delay(
                    3000L
                )
                viewModel.subscribeForumsWithFirebaseTopics(retryNumber + 1)
            }

            is ApiState.Success -> {
                // A null forum list skips both subscribing and saving, leaving the stored list
                // unchanged, while an empty list saves an empty list.
                state.data.forums?.filterNotNull()?.let { forums ->
                    val subscribedForumIdList = mutableListOf<String>()
                    forums.forEach { forum ->
                        val forumId = forum.id?.toString()
                        // Ids are converted to strings, and forums with a null or blank id are
                        // skipped.
                        if (!forumId.isNullOrBlank()) {
                            // A forum whose subscribed value is null counts as not subscribed.
                            if (forum.subscribed == true) {
                                subscribedForumIdList.add(forumId)
                                // Each subscription runs in its own coroutine and is not awaited,
                                // so the id list may be saved before the subscriptions finish.
                                viewModel.viewModelScope.launch(Dispatchers.IO) {
                                    viewModel.subscribeFirebaseTopicForForum(forumId)
                                }
                            }
                        }
                    }
                    viewModel.appDataStore.saveObjAsStringByKey(
                        LIST_SUBSCRIBED_FORUM_IDS,
                        subscribedForumIdList
                    )
                }
            }
        }
    }
}
