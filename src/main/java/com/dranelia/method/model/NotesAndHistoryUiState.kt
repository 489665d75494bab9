/*
 * Immutable screen state that tracks back navigation, loading and failure.
 */
package com.dranelia.method.model

/**
 * By default nothing is loading or failed, the failure text is empty and the failure resource is
 * -1.
 */
data class NotesAndHistoryUiState(
    val backClicked: Boolean = false,
    val isLoading: Boolean = false,
    val failureString: String = "",
    val failureMessageRes: Int = -1,
    val isFailedToLoadData: Boolean = false,
)
