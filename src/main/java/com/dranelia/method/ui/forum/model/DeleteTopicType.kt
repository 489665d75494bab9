/*
 * Pairs each deletable item kind with its lowercase string stored in type.
 */
package com.dranelia.method.ui.forum.model

enum class DeleteTopicType(val type: String) {
    TOPIC("topic"),
    REPLY("reply"),
    COMMENT("comment"),
    ;
}
