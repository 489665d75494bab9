/*
 * Models explore screen state: loading, success with an optional category list, or an error
 * message.
 */
package com.dranelia.method.ui.learn

import com.dranelia.method.model.LearnCategory

sealed class ExploreUiState {
    object Loading : ExploreUiState()
    data class Success(val data: List<LearnCategory>?) : ExploreUiState()
    data class Error(val message: String) : ExploreUiState()
}
