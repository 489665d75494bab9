/*
 * Names the two kinds of topic content: replies and reactions.
 */
package com.dranelia.method.ui.forum.model

enum class TopicRepliesContentType {
    REPLIES,
    REACTIONS
}
