/*
 * One forum entry, holding an id, a name and a selected flag; with no arguments, forumId is -1.
 */
package com.dranelia.method.ui.forum.createTopicV2.model

data class CreateTopicForumItemData (
    val forumId: Int = -1,
    val forumName: String = "",
    val isSelected: Boolean = false,
)
