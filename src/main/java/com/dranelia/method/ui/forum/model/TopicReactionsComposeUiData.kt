/*
 * Holds the reaction page state in a state flow that starts as Loading with three shimmers.
 */
package com.dranelia.method.ui.forum.model

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

data class TopicReactionsComposeUiData(
    private val _reactionsContentState: MutableStateFlow<TopicReactionPageUiState> = MutableStateFlow(
        TopicReactionPageUiState.Loading(3)
    )
) {
    val reactionsContentState: MutableStateFlow<TopicReactionPageUiState> = _reactionsContentState

    fun updateContentState(contentState: TopicReactionPageUiState) {
        // The lambda ignores the old state, so this simply replaces it.
        _reactionsContentState.update { contentState }
    }
}
