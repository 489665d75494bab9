/*
 * Values held in ForumSearchUiState.trailingIconState, selecting the search box's trailing icon
 * mode.
 */
package com.dranelia.method.ui.forum.model

enum class ForumSearchBoxState {
    NONE,
    SEARCHING,
    CLEAR_TEXT
}
