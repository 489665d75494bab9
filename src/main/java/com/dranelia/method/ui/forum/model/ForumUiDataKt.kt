/*
 * Finds the TopicReactionEnum entry whose emotionId matches an Int or String, and gives null when
 * no entry matches.
 */
@file:JvmName("ForumUiDataKt")

package com.dranelia.method.ui.forum.model

fun Int.toTopicReactionEnum(): TopicReactionEnum? {
    return TopicReactionEnum.entries.find { it.emotionId == this }
}

fun String?.toTopicReactionEnum(): TopicReactionEnum? {
    // Null input or non-numeric text such as "abc" also gives null.
    return this?.toIntOrNull()?.let { num ->
        TopicReactionEnum.entries.find { it.emotionId == num }
    }
}
