/*
 * Maps each topic-deletion state onto the view model: loading sets the screen to LOADING, an error
 * goes to onDeleteTopicError, and success reports the stored topic id as deleted.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.compose.utils.ScreenStateV2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class DeleteTopicStateCollector(
    private val viewModel: TopicViewModelV2,
    private val deleteTopic: Int?
) : FlowCollector<ApiState<Unit>> {
    override suspend fun emit(state: ApiState<Unit>) {
        when (state) {
            is ApiState.Loading -> {
                viewModel._uiState.update {
                    it.copy(screenState = ScreenStateV2.LOADING)
                }
            }

            is ApiState.Error -> {
                viewModel.onDeleteTopicError(state)
            }

            is ApiState.Success -> {
                // The id given at construction is passed as is, even when it is null.
                viewModel.onTopicWasDeleted(deleteTopic)
            }
        }
    }
}
