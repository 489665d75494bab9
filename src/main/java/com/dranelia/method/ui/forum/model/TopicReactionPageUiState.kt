/*
 * Page state for topic reactions: Loading or Error with a shimmer count, Success with a title and
 * reaction list, or idle StandBy.
 */
package com.dranelia.method.ui.forum.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

sealed class TopicReactionPageUiState {
    data class Loading(val numberOfShimmers: Int) : TopicReactionPageUiState()
    /**
     * Error defaults to one shimmer.
     */
    data class Error(val errorMessage: String, val shimmerCount: Int = 1) :
        TopicReactionPageUiState()

    data class Success(
        val title: String,
        val listOfReactionData: ImmutableList<TopicReactionUiData> = persistentListOf()
    ) : TopicReactionPageUiState()

    data object StandBy : TopicReactionPageUiState()
}
