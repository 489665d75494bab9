/*
 * Holds a single back flag, false by default.
 */
package com.dranelia.method.ui.forum.topic.model

data class TopicNavigationStateModel(
    val isScreenBack: Boolean = false
)
