/*
 * Holds the tag subscription list state: loading, error text and tags.
 */
package com.dranelia.method.ui.profile.subscriptions

import com.dranelia.method.model.Tags

data class SubscriptionTagListUiData(
    val isLoading: Boolean = false,
    val errorMessage: String = "",
    val tags: List<Tags> = emptyList(),
)
