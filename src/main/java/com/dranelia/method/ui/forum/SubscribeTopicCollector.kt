/*
 * Turns each API state from a subscribe toggle into a toast and a local update of that topic's
 * subscription flag. An Error with a blank message shows nothing. States other than Error and
 * Success are ignored.
 */
package com.dranelia.method.ui.forum

import androidx.compose.ui.text.AnnotatedString
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.forum.model.TopicItemUiData
import kotlinx.coroutines.flow.FlowCollector

internal class SubscribeTopicCollector(
    private val viewModel: ForumViewModel,
    private val topicTitle: AnnotatedString,
    private val topicId: Int,
) : FlowCollector<ApiState<ApiResponse>> {

    override suspend fun emit(value: ApiState<ApiResponse>) {
        when (value) {
            is ApiState.Error -> {
                if (value.message.isNotBlank()) {
                    viewModel.showBottomToast(value.message)
                }
            }

            is ApiState.Success -> {
                // Any other success message, including a null body, counts as unsubscribed.
                val isSubscribed = value.data?.message == "subscribed"

                viewModel.showBottomToast(
                    if (isSubscribed) {
                        "You are now subscribed to $topicTitle"
                    } else {
                        "You are now unsubscribed from $topicTitle"
                    }
                )

                // The mapper runs over the forum items. Only a TopicItemUiData with the same id is
                // copied with the new flag, and every other item is returned unchanged.
                viewModel.lazyForumDataManager.get().updateTopicUiItemsOnForums(topicId) {
                    if (it is TopicItemUiData && it.topicId == topicId) {
                        it.copy(isSubscribed = isSubscribed)
                    } else {
                        it
                    }
                }
            }

            else -> {}
        }
    }
}
