/*
 * Applies each subscribe or unsubscribe state to the topic view model. Loading disables the
 * subscribe control. Any result re-enables it. A success also sets the subscription flag, and both
 * errors and successes are reported in a bottom toast.
 */
package com.dranelia.method.ui.forum.topic

import androidx.core.text.HtmlCompat
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SubscribeStateCollector<T>(private val viewModel: TopicViewModelV2) : FlowCollector<ApiState<Boolean>> {
    override suspend fun emit(state: ApiState<Boolean>) {
        when (state) {
            is ApiState.Loading -> {
                // Blocks repeated taps while the request is in flight.
                viewModel._uiState.update {
                    it.copy(subscribeClickEnable = false)
                }
            }
            is ApiState.Error -> {
                viewModel._uiState.update {
                    it.copy(subscribeClickEnable = true)
                }
                viewModel.showBottomToast(state.message)
            }
            is ApiState.Success -> {
                val isNowSubscribed = state.data
                viewModel._uiState.update {
                    it.copy(
                        isSubscribed = isNowSubscribed,
                        subscribeClickEnable = true
                    )
                }
                // Reads the title after the update above. The whole message is then parsed as
                // HTML, so a title "A &amp; B" reads "A & B".
                val toastMsg = if(isNowSubscribed){ "You are now subscribed to ${viewModel._uiState.value.title}"} else {
                    "You are now unsubscribed from ${viewModel._uiState.value.title}"
                }
                viewModel.showBottomToast(HtmlCompat.fromHtml(toastMsg, HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
            }
        }
    }
}
