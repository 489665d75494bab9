/*
 * States of an add-or-delete-comment request: idle, loading, success with an optional comment and
 * parent id, or failure carrying a message.
 */
package com.dranelia.method.ui.learn.post.model

import com.dranelia.method.model.Comment

sealed class AddDeleteCommentUiState {
    data object StandBy : AddDeleteCommentUiState()
    data object Loading : AddDeleteCommentUiState()
    data class Success(val comment: Comment?, val parentId: String = "") : AddDeleteCommentUiState()
    data class Error(val errorMessage: String) : AddDeleteCommentUiState()
}
