/*
 * Sends a subscribe-toggle request for one topic and shows the outcome. Thrown errors and
 * ApiState.Error both become bottom toasts. On ApiState.Success, the response message decides
 * subscribed or unsubscribed, and a toast reports it. The matching TopicItemUiData in
 * localListTopicsUiState is then rewritten if the list has loaded, and matching transforms go to
 * forumDataManager.updateCacheAndUiState. Loading and other states are ignored.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.model.NoInternetException
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.ListTopicsLoadState
import com.dranelia.method.ui.forum.model.TopicItemUiData
import java.util.concurrent.CancellationException
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.catch

internal suspend fun BaseTopicsViewModel.collectSubscribeTopic(topicData: TopicItemUiData) {
    val topicId = topicData.topicId
    val topicTitle = topicData.title
    // A CancellationException thrown upstream returns from catch without a toast, so cancelling
    // the coroutine stays silent.
    apiHandler.handleRequest(
        requestFlow = subscribeTopicFlow(topicId = topicId)
    ).catch { e ->
        if (e is CancellationException) return@catch
        val errorMessage = when (e) {
            is NoInternetException -> appContext.getString(R.string.no_internet_connection)
            is IllegalArgumentException -> {
                // A message containing the app's package name is replaced by a fixed text. Any
                // other message is shown, with the generic string passed to ifNullOrBlank.
                if ((e.message ?: "").contains("com.dranelia.method")) {
                    "IllegalArgumentException exception"
                } else {
                    e.message.ifNullOrBlank {
                        appContext.getString(R.string.something_went_wrong)
                    }
                }
            }

            else -> e.message.ifNullOrBlank {
                appContext.getString(R.string.something_went_wrong)
            }
        }
        if (errorMessage.isNotBlank()) {
            showBottomToast(message = errorMessage)
        }
    }.collect { state ->
        when (state) {
            is ApiState.Error -> {
                if (state.message.isNotBlank()) {
                    showBottomToast(message = state.message)
                }
            }

            is ApiState.Success -> {
                val apiResponse = state.data
                // Only the exact text "subscribed" counts as subscribed. A null response, a null
                // message or any other text, including a different letter case, means
                // unsubscribed.
                val subscribed = when {
                    apiResponse?.message == "subscribed" -> true
                    else -> false
                }
                if (subscribed) {
                    showBottomToast(message = "You are now subscribed to $topicTitle")
                } else {
                    showBottomToast(message = "You are now unsubscribed from $topicTitle")
                }

                // Update UI and cache
                if (localListTopicsLoadState.value is ListTopicsLoadState.Success) {
                    // Update UI
                    val listOfUiItems = localListTopicsUiState.value.listOfUiItems
                    // The new list is built once from the state read here; every item other than
                    // the matching topic keeps its instance.
                    val modifiedList: List<ForumTabItemData> = listOfUiItems.map { uiItem ->
                        if (uiItem is TopicItemUiData && uiItem.topicId == topicId) {
                            uiItem.copy(isSubscribed = subscribed)
                        } else {
                            uiItem
                        }
                    }
                    // The loop retries only when another writer changed the state between the read
                    // and the swap. Each retry still writes the list built above.
                    while (true) {
                        val oldState = localListTopicsUiState.value
                        val newState = oldState.copy(
                            listOfUiItems = modifiedList.toImmutableList()
                        )
                        if (localListTopicsUiState.compareAndSet(
                                expect = oldState, update = newState
                            )
                        ) {
                            break
                        }
                    }
                }

                // This runs whether or not the on-screen list had loaded, so the cache gets the
                // change either way.
                forumDataManager.updateCacheAndUiState(topicId = topicId, cacheTransform = { topic ->
                        if (topic.id == topicId) {
                            // apply changes the cached topic object itself, unlike the copy used
                            // for UI items.
                            topic.apply {
                                this.subscribed = subscribed
                            }
                        } else {
                            topic
                        }
                    }, uiItemTransform = { uiItem ->
                        if (uiItem is TopicItemUiData && uiItem.topicId == topicId) {
                            uiItem.copy(isSubscribed = subscribed)
                        } else {
                            uiItem
                        }
                    })
            }

            else -> {}
        }
    }
}
