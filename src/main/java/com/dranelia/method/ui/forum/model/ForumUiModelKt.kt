/*
 * Maps an emotion ID to its TopicReactionEnum entry, or to null when no entry matches.
 */
@file:JvmName("ForumUiModelKt")

package com.dranelia.method.ui.forum.model

fun Int.toTopicReactionEnum(): TopicReactionEnum? =
    TopicReactionEnum.entries.firstOrNull { it.emotionId == this }

/**
 * A null or non-numeric string yields null before any lookup is made.
 */
fun String?.toTopicReactionEnum(): TopicReactionEnum? =
    this?.toIntOrNull()?.let { id ->
        TopicReactionEnum.entries.firstOrNull { it.emotionId == id }
    }
