/*
 * A forum tab list item that records a failed load-more and the page it was for.
 */
package com.dranelia.method.ui.forum.model

data class ForumTopicLoadMoreFailed(
    override val itemId : Int,
    val nextPage: Int = 1
) : ForumTabItemData
