/*
 * Models a user reaction request as success with the response, an error message, or loading.
 */
package com.dranelia.method.ui.forum.model

import com.dranelia.method.model.forum.UserReactionResponse

sealed class UserReactionUiState {
  data class Success(val reaction: UserReactionResponse) : UserReactionUiState()

  data class Error(val errorMessage: String) : UserReactionUiState()

  data object Loading : UserReactionUiState()
}
