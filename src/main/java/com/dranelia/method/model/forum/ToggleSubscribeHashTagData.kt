/*
 * Holds the outcome of toggling a hashtag subscription, with a message.
 */
package com.dranelia.method.model.forum

data class ToggleSubscribeHashTagData(
    val isSubscribed: Boolean = false,
    val message: String = ""
)
