/*
 * Holds one forum row for the subscriptions settings screen; post and topic counts are display
 * strings that default to "0".
 */
package com.dranelia.method.ui.settings.subscriptions

data class SubscribedForumSettingsItemData(
    val forumId: Int = -1,
    val forumName: String = "",
    val lastUpdateDate: String = "",
    val description: String = "",
    val totalPosts: String = "0",
    val totalTopics: String = "0",
    val subscribed: Boolean = false,

    val isChangingSubscribeState: Boolean = false,
)
