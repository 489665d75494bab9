/*
 * Holds a topic's reactions with its reaction and comment counts; the id and both counts default
 * to -1 when not given.
 */
package com.dranelia.method.ui.forum.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class TopicReactionSyncData(
    val topicId: Int = -1,
    val listOfReactions: ImmutableList<TopicReactionEnum> = persistentListOf(),
    val numberOfReactions: Int = -1,
    val numberOfComments: Int = -1,
)
