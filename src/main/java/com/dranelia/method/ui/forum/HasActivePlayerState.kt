/*
 * Reports whether either the topic's or the forum's content is playing.
 */
package com.dranelia.method.ui.forum

internal fun hasActivePlayerState(topicContentPlaying: Boolean, forumContentPlaying: Boolean): Boolean =
    topicContentPlaying || forumContentPlaying
