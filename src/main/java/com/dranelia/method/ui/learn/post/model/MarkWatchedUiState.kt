/*
 * States of a mark-as-watched request: idle, success, a state for showing an earn-point message,
 * or failure carrying a message.
 */
package com.dranelia.method.ui.learn.post.model

sealed class MarkWatchedUiState {
    data object StandBy : MarkWatchedUiState()
    data object Success : MarkWatchedUiState()
    data object ShowEarnPointMessage : MarkWatchedUiState()
    data class Error(val errorMessage: String) : MarkWatchedUiState()
}
