/*
 * Holds the topic subscription list state: loading, error text and topics.
 */
package com.dranelia.method.ui.profile.subscriptions

import com.dranelia.method.model.Topic

data class SubscriptionTopicListUiData(
    val isLoading: Boolean = false,
    val errorMessage: String = "",
    val topics: List<Topic> = emptyList(),
)
