/*
 * Lists the annotation kinds for topic text, each with the string tag kept in value.
 */
package com.dranelia.method.ui.forum.model

enum class TopicAnnotation(val value: String) {
    URL("URL"),
    MENTION("MENTION"),
    /**
     * The tag here is "EVERYONE", not the constant's name.
     */
    MENTION_EVERYONE("EVERYONE"),
    NON_CLICK("NON_CLICK")
}
