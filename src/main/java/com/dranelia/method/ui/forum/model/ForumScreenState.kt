/*
 * Forum screen load status; only Error carries data, its message.
 */
package com.dranelia.method.ui.forum.model

sealed class ForumScreenState {
    data object Loading: ForumScreenState()
    data object Success: ForumScreenState()
    data class Error(val message: String): ForumScreenState()
}
