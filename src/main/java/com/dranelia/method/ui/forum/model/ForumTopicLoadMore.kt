/*
 * Tab list entry that carries only an itemId and no topic content.
 */
package com.dranelia.method.ui.forum.model

data class ForumTopicLoadMore(
    override val itemId: Int,
): ForumTabItemData
