/*
 * Holds the forum subscription list state: loading, error text and forums.
 */
package com.dranelia.method.ui.profile.subscriptions

import com.dranelia.method.model.Forum

data class SubscriptionForumListUiData(
    val isLoading: Boolean = false,
    val errorMessage: String = "",
    val forums: List<Forum> = emptyList(),
)
