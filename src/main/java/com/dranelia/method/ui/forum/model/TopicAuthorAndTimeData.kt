/*
 * Groups a topic author's name, avatar and short name with post time values; id and time fields
 * default to empty or zero.
 */
package com.dranelia.method.ui.forum.model

data class TopicAuthorAndTimeData(
    val authorId: String = "",
    val authorName: String,
    val authorAvatarUrl: String,
    val authorAvatarShortName: String,
    val elapsedTimeValue: String = "",
    val timeStamp: Long = 0L,
    val date: String = ""
)
