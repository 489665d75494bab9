/*
 * Suggestion-list item that carries only its item id, with no user data.
 */
package com.dranelia.method.ui.forum.model

data class LoadingMentionUsersUiData(
    override val itemId: String
) : SuggestUserData
